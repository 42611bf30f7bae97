package valneRen.gameHD;

import valneRen.PageMain;

/**
 * The VIP page's header (status 83, tab bar above the item grid). AutoConfigPage.openVipPage reads the
 * VIP reply and lays out the page's rectangles; init then hands what the reply gave to the fields
 * drawVipPanel and updateVipMenu read.
 */
public class VipPanel {

    /**
     * Runs once per open, after panelRect, headerRect and contentRect are set and the reply is read:
     * the header box (VIP badge, upgrade hint, progress bar and trial countdown), the VIP level and
     * the trial VIP level, the gold charged against the gold the next level needs, and the group whose
     * buy and return buttons the menu polls.
     */
    public static void init() {
        short[] header = AutoConfigPage.headerRect;
        AutoConfigPage.buttonRects = header;
        AutoConfigPage.actionPos = new short[]{header[0], header[1]};
        AutoConfigPage.tab = AutoConfigPage.vipLevel;
        AutoConfigPage.subTab = AutoConfigPage.vipType;
        AutoConfigPage.pageTitle = AutoConfigPage.upgradeHint;
        // The trial level and its time left; the countdown starts from this open.
        AutoConfigPage.dirtyFlags = AutoConfigPage.vipType;
        AutoConfigPage.remainingTime = AutoConfigPage.vipExpireTime;
        AutoConfigPage.timeStamp = PageMain.getCurTime();
        AutoConfigPage.lastTime = AutoConfigPage.chargedGold;
        AutoConfigPage.progressMax = AutoConfigPage.nextLevelGold;
        AutoConfigPage.menuKey = AutoConfigPage.vipButtonGroup;
    }
}
