/*
 * Loads the locale table once through PageMain.loading0, then checks that
 * CityBattleScreen.localize returns an entry's text when the id holds the given key, fills
 * placeholders from name/value pairs, and returns an empty string otherwise.
 */
package valneRen.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.PageMain;

/** The locale table (/script/ + ScriptData.en[21]) as CityBattleScreen.localize reads it. */
class LocaleTableTest {

    @BeforeAll
    static void load() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // A fresh temporary rms.dir for each run keeps records stored by earlier runs out of the
        // load.
        System.setProperty("rms.dir", Files.createTempDirectory("rms").toString());
        PageMain.loading0();
    }

    @Test
    void givesTheTextOfIdsTheJobsShow() {
        // In each of these cases the expected text is the key with its di_ prefix removed.
        assertEquals("联网军情获取", CityBattleScreen.localize(1, "di_联网军情获取", null));
        assertEquals("请求中", CityBattleScreen.localize(219, "di_请求中", null));
        assertEquals("注册成功", CityBattleScreen.localize(1447, "di_注册成功", null));
        assertEquals("该城池未开启封邑", CityBattleScreen.localize(3389, "di_该城池未开启封邑", null));
    }

    @Test
    void fillsThePlaceholdersOfReKeys() {
        // The pairs fill the placeholders in order, so 20 and then 5 follow the text.
        String text = CityBattleScreen.localize(3294, "re_确定使用俸禄兑换谋略值",
                new String[][]{{"fengluzhi", "20"}, {"shuzhi", "5"}});
        assertEquals("确定使用俸禄兑换谋略值 20 5", text);
    }

    @Test
    void givesEmptyTextForAnIdTheTableLacks() {
        // id 1 holds another key; line 4 is a blank entry
        assertEquals("", CityBattleScreen.localize(1, "di_列表为空", null));
        assertEquals("", CityBattleScreen.localize(4, "di_列表为空", null));
    }
}
