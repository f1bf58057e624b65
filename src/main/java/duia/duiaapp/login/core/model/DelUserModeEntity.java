package duia.duiaapp.login.core.model;

import java.io.Serializable;

/**
 * Account deletion: how the user must confirm it (logoutMode 1 = face check, otherwise an SMS
 * code), the face-check attempts left, and whether the deletion went through.
 */
public class DelUserModeEntity implements Serializable {

    private int checkNum;
    private int logoutMode = -1;
    private boolean deleteStatus;

    public int getCheckNum() {
        return checkNum;
    }

    public int getLogoutMode() {
        return logoutMode;
    }

    public boolean getDeleteStatus() {
        return deleteStatus;
    }
}
