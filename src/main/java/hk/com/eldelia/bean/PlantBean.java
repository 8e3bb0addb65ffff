/*
 * Gson fills this from the service's JSON, and result stays null when the answer has no result
 * array, which HttpUtil treats as an error. Fields a kind does not send keep their defaults: a
 * dish entry has score 0.0 and year null, and a plant entry has calorie 0.
 */
package hk.com.eldelia.bean;

import java.util.List;

// 识别结果：植物、动物、车型带score，菜品带probability和calorie，车型带year
public class PlantBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private double score;
        private double probability;
        private int calorie;
        private String year;

        public String getName() {
            return name;
        }

        public double getScore() {
            return score;
        }

        public double getProbability() {
            return probability;
        }

        public int getCalorie() {
            return calorie;
        }

        public String getYear() {
            return year;
        }
    }
}
