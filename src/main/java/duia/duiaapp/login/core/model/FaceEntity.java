package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * Replies of the face-verification requests.
 */
public class FaceEntity implements Serializable {

    /** Remaining face-check attempts of the user. */
    public static class checkNumEntity implements Serializable {
        public int checkNum;
    }

    /** Result of a face check at login; checkNum is what remains after it. */
    public static class checkFaceEntity implements Serializable {
        public boolean checkStatus;
        public int checkNum;
    }

    /** Result of a face check for account deletion; a passed check carries the deletion code. */
    public static class checkFaceLogoutEntity implements Serializable {
        public boolean checkStatus;
        public int checkNum;
        private String code;

        public String getCode() {
            return code;
        }
    }
}
