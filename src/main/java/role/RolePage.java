package role;

import valneRen.data.RoleData;
import valneRen.game.SocialPage;
import valneRen.gameHD.RolePanel;

/**
 * The role page: the player's own role page (RolePanel, status 75) and the page of another
 * player that a look-up opens (SocialPage's lord info, which BattlePage state 15 runs after
 * SocialPage.requestRoleInfo).
 */
public class RolePage {

    /** As RolePanel.setMainTab: shows tab {@code tab} of the own role page. */
    public static void setTab(int tab) {
        RolePanel.setMainTab(tab);
    }

    /** As RoleData.loadState: the role's resources, rates and state fields, read where a reply carries them. */
    public static void readRoleInfo(String data) {
        RoleData.loadState(data);
    }

    /**
     * A failed look-up (SocialPage.pendingState -1) is cleared to 0, so the waiting page goes back
     * on its next frame, as BattlePage's member list and SupportPanel's state 65 do.
     */
    public static void waitData() {
        SocialPage.pendingState = 0;
    }

    /** As SocialPage.advanceDiplomacy: runs the looked-up player's page; 0 when it is closed. */
    public static int update() {
        return SocialPage.advanceDiplomacy();
    }
}
