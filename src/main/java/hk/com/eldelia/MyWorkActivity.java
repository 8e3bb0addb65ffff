/*
 * Shows the activity_my_work layout and nothing else; it holds no state and reads no extras.
 */
package hk.com.eldelia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//我的作品
public class MyWorkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
    }
}
