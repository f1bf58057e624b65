/*
 * Plain data holders for replay practices. The outer class has no fields of its own, only the
 * nested Practice and Option types, which are filled through their setters.
 */
package duia.living.sdk.core.model;

import java.util.List;

/**
 * In-class practice questions of a replay (CC "随堂测"): each practice has its time in the replay,
 * its type (1 judge or single choice, 2 multiple choice) and options.
 */
public class VodSTKEntity {

    public static class Practice {
        private String id;
        private int type;
        private long time;
        /**
         * Stays null until setOptions is called; nothing in this class fills it.
         */
        private List<Option> options;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }
    }

    public static class Option {
        /**
         * The option's position as an int. VodSTKInfoEntity keys its per-option counts by strings,
         * so matching an Option there needs this index as text.
         */
        private int index;
        private int isCorrect;
        private int numPerson;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }

        public int getNumPerson() {
            return numPerson;
        }

        public void setNumPerson(int numPerson) {
            this.numPerson = numPerson;
        }
    }
}
