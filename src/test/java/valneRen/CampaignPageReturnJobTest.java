package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.SupportPanel;

/**
 * A candidate's walk through the campaign: the applicants' page (Battle), the other candidates'
 * list, a row's page (his own: the one candidate), 返回 twice: Battle opens his applicants' page
 * again; then the campaign page's 返回: the city's panel again (page 0), as the lord's and the
 * battle's campaign pages close; before, its Info opens the campaign's notes with their return. The back key
 * leaves it as its 返回 does.
 */
class CampaignPageReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void campaignPageReturnsToThePanel() throws Exception {
        JobHarness.newPlayer("pagereturn1", "secret123");
        JobHarness.skipGuide();
        long target = CampaignOwnEntryJobTest.signUp("pagereturn1");
        CampaignBackerJobTest.openEntry(target);
        JobHarness.until("the applicants' page", 5000, () -> SupportPanel.menuState == 6);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.otherButtonRect[0] + 4, SupportPanel.otherButtonRect[1] + 4);
        JobHarness.until("the other candidates' list", 5000, () -> SupportPanel.menuState == 8);
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray("OtherCompList");
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset("OtherCompList", 0) + 10);
        JobHarness.until("the candidate's page", 5000, () -> SupportPanel.menuState == 52);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.hintBounds[0] + 4, SupportPanel.hintBounds[1] + 4);
        JobHarness.until("the applicants' page", 5000, () -> SupportPanel.menuState == 6);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.exitButtonRect[0] + 4, SupportPanel.exitButtonRect[1] + 4);
        JobHarness.until("the campaign page", 5000, () -> SupportPanel.menuState == 0);
        JobHarness.runFor(300);
        // Battle again: his applicants' page still (his page's backers left him a candidate)
        JobHarness.tap(SupportPanel.supportEntryRect[0] + 4, SupportPanel.supportEntryRect[1] + 4);
        JobHarness.until("the applicants' page", 5000, () -> SupportPanel.menuState == 6);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.exitButtonRect[0] + 4, SupportPanel.exitButtonRect[1] + 4);
        JobHarness.until("the campaign page", 5000, () -> SupportPanel.menuState == 0);
        JobHarness.runFor(300);
        // Info: the campaign's notes (说明城主竞选) on their page, whose return is the campaign page again
        JobHarness.tap(SupportPanel.noticeRect[0] + 4, SupportPanel.noticeRect[1] + 4);
        JobHarness.until("the notes", 5000, () -> SupportPanel.menuState == 67);
        JobHarness.runFor(300);
        assertEquals(CityBattleScreen.localize(267, "di_\u8bf4\u660e\u57ce\u4e3b\u7ade\u9009", null), SupportPanel.announceKey);
        JobHarness.tap(SupportPanel.buttonBounds4[0] + 4, SupportPanel.buttonBounds4[1] + 4);
        JobHarness.until("the campaign page", 5000, () -> SupportPanel.menuState == 0);
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.mainCloseRect[0] + 4, SupportPanel.mainCloseRect[1] + 4);
        JobHarness.until("the city's panel", 5000, () -> SupportPanel.pageIndex == 0);
        assertEquals(target, SupportPanel.cityId);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityelection");
        JobHarness.until("the campaign page", 5000, () -> SupportPanel.pageIndex == 12 && SupportPanel.menuState == 0);
        JobHarness.runFor(300);
        JobHarness.key(0x40000);
        JobHarness.until("the city's panel", 5000, () -> SupportPanel.pageIndex == 0);
    }
}
