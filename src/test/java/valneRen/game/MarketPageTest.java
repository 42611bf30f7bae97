package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import valneRen.data.RoleData;

/** The market's rules that do not need a server: the exchange reply and the daily gold quota. */
class MarketPageTest {

    @Test
    void refusedExchangeStillShowsTheTotalsOfTheReply() throws IOException {
        // The player is in the exchange flow of the copper/grain tab.
        MarketPage.tradeMode = 1;
        MarketPage.state = 4;
        RoleData.accumA = 100;
        RoleData.accumB = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // -3: grain short; then copper, grain, gold, silver and the quota left, as the server has them
        out.writeByte(-3);
        out.writeLong(900);
        out.writeLong(40);
        out.writeLong(7);
        out.writeLong(3);
        out.writeInt(120);
        BaseIO.openDis(bytes.toByteArray(), "exchange");
        MarketPage.readExchangeResult("exchange");
        BaseIO.closeDis("exchange");

        assertEquals(0, MarketPage.state, "back on the market");
        assertEquals(CityBattleScreen.localize(2124, "di_\u7cae\u98df\u4e0d\u8db3", null), DrawHelper.tipText);
        assertEquals(900, RoleData.accumA);
        assertEquals(40, RoleData.accumB);
        assertEquals(7, CityBattleScreen.available);
        assertEquals(7, CityBattleScreen.gold, "the gold the mall reads");
        assertEquals(3, CityBattleScreen.silver);
        assertEquals(120, MarketPage.todayQuota);
    }

    @Test
    void goldPurchaseWithTheDailyQuotaSpentIsRefusedBeforeTheCount() {
        GameDialogUi.computeLayout();
        CountryPage.adjustOpen = false;
        MarketPage.tradeMode = 0;
        MarketPage.selectedIndex = 2;
        MarketPage.todayQuota = 0;
        MarketPage.goldUnit = 1000;
        MarketPage.confirmExchange();

        assertEquals(CityBattleScreen.localize(1693, "di_\u63d0\u793a\u660e\u5929\u7ee7\u7eed", null),
                SupportPanel.headerText);
        assertFalse(CountryPage.adjustOpen, "no count dialog");
    }
}
