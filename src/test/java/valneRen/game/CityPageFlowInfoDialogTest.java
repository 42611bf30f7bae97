package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The unit info dialog (CityPageFlow state 3) that needs no server. */
class CityPageFlowInfoDialogTest {

    @Test
    void aFrameOfTheInfoDialogReadsItsButtonBar() {
        CityPageFlow.ownedIds = new long[] {1};
        CityPageFlow.cursorIndex = 0;
        CityPageFlow.browseMode = false;
        CityPageFlow.setInputText("info");
        CityPageFlow.kAction = 3;
        // no dialog pending, no tap: the bar's hit tests run and the dialog stays
        assertEquals(-1, CityPageFlow.update());
        assertEquals(0, CityPageFlow.focusIndex3);
    }
}
