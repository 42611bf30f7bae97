package valneRen.game;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;
import scroll.BasePaintEx;

/**
 * Page state is all static. Name and title tables are indexed by category (0 to 3) and then by
 * row. The per-row arrays are indexed by row alone.
 */
public class TopListPage {
    public static int _TopListPage__pageNo;
    public static String[][] _TopListPage__cardNames;
    public static String[][] _TopListPage__cardTitles;
    public static int _TopListPage__counter;
    public static byte[] _TopListPage__cardFlags;
    public static int _TopListPage__category;
    public static short[] _TopListPage__cardLevels;
    public static short[] _TopListPage__cardSlots;
    public static int[] _TopListPage__cardCounts;
    public static int[] _TopListPage__cardRanks;
    public static byte[] _TopListPage__cardStates;
    public static short[] headerBounds;
    public static int _TopListPage__generalSelect;
    public static int _TopListPage__cellWidth;
    public static int _TopListPage__cellHeight;
    public static int[] internalTopCount;
    public static int[] armyTopCountList;
    public static int[] armyTopInts;
    public static int[] armyTopIntsB;
    public static int _TopListPage__armyTab;
    public static int _TopListPage__category2;
    public static int _TopListPage__focusIndex;
    public static int _TopListPage__famousTab;
    public static int _TopListPage__selectedRow3;
    public static short[][] _TopListPage__countryDetailShorts3;
    public static int[] _TopListPage__myRanks;
    public static final short[][] LAYOUT_TABLE;
    public static int _TopListPage__lineHeight;
    public static String _TopListPage__title;
    public static int _TopListPage__rowHeight;
    public static int _TopListPage__scrollIndex;
    public static String _TopListPage__armyListId;
    public static String _TopListPage__countryListId;
    public static boolean[] _TopListPage__countryDetailLoaded;
    public static String[] _TopListPage__countryNames;

/**
 * This draws the tab buttons and spinner, then either an empty-list message or every list row
 * under a clip on the list box.
 */
public static void drawTopList () {
    int[] tabIndexes = GameUtil.getTabIndexArray (_TopListPage__countryListId);
    GameUtil.drawItem ("TopList_CountryInfo_Horizol");
    int listX = tabIndexes[0];
    int listY = tabIndexes[1];
    int listWidth = tabIndexes[2];
        int listHeight = tabIndexes[3];
        // Tab buttons are highlighted when _counter is 0, 1 or 3.
        DrawHelper.drawTabButton (TopListPage.armyTopInts[0], TopListPage.armyTopInts[1], 40, TopListPage.armyTopInts[2], 2547, _TopListPage__counter == 0);
        // The header text y is 10 below the header top.
        int i_19_ = 5 + TopListPage.headerBounds[1];
        i_19_ += 5;
        DrawHelper.drawTabButton (TopListPage.internalTopCount[0], TopListPage.internalTopCount[1], 40, TopListPage.internalTopCount[2], 2612, _TopListPage__counter == 1);
        // Spinner values come from the category's detail entry, passing [1] then [0]. A negative
        // category or a missing table or entry shows 1 of 1 instead.
        if ((_TopListPage__category >= 0) && ((_TopListPage__countryDetailShorts3) != null) && ((_TopListPage__countryDetailShorts3[_TopListPage__category]) != null)) {
            // The spinner is centred on the middle of the armyTopIntsB box: x + w/2.
            GameDialogUi.drawCountSpinnerWide (TopListPage.armyTopIntsB[0] + (TopListPage.armyTopIntsB[2] / 2), TopListPage.armyTopIntsB[1], (_TopListPage__countryDetailShorts3[_TopListPage__category][1]), (_TopListPage__countryDetailShorts3[_TopListPage__category][0]));
        }
        else  {
            GameDialogUi.drawCountSpinnerWide (TopListPage.armyTopIntsB[0] + (TopListPage.armyTopIntsB[2] / 2), TopListPage.armyTopIntsB[1], 1, 1);
        }
        DrawHelper.drawTabButton (TopListPage.armyTopCountList[0], TopListPage.armyTopCountList[1], 40, TopListPage.armyTopCountList[2], 2617, _TopListPage__counter == 3);
        if ((GameUtil.getItemCount (_TopListPage__countryListId)) <= 0) {
            // A category of -1 falls back to 0, so the loaded-flag lookup never indexes -1.
            int countryIndex = (_TopListPage__category == -1) ? 0 : _TopListPage__category;
            DrawHelper.drawBorder (5, listX, listY, listWidth + 20, listHeight);
            String defaultMsg = _TopListPage__countryDetailLoaded[countryIndex] ? (GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)) : (GameUtil.localize(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null));
            DrawHelper.drawText (defaultMsg, (listX + 5), (listY + 10), 8321219, 0, 0);
            String msg = _TopListPage__countryDetailLoaded[countryIndex] ? (GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)) : (GameUtil.localize(1903, "di_\u63d0\u793a\u65e0\u6392\u540d", null));
            DrawHelper.drawFittedText (msg,(TopListPage.headerBounds[0] + 10),i_19_,(TopListPage.headerBounds[0] + 10),i_19_,listWidth,BasePaint.getFontHeight(),13421772,0);
        }
        else  {
            // This branch indexes _myRanks by _category, so _category must be a valid index here.
            // Unlike the empty branch, -1 is not mapped.
            DrawHelper.drawFittedText ((GameUtil.localize(2178, "di_\u6211\u7684\u56fd\u6392", null)) + _TopListPage__myRanks[_TopListPage__category],(TopListPage.headerBounds[0] + 50),i_19_,(TopListPage.headerBounds[0] + 50),i_19_,listWidth,_TopListPage__lineHeight,13421772,0);
            GameUtil.drawItemRect (_TopListPage__countryListId, listX + listWidth, listY, listHeight);
            // The caller's clip is saved before rows narrow it to the list box and then to single
            // digit cells. It is put back once every row is drawn.
            int[] clip = BasePaint.getClip ();
            BasePaint.setClip (listX, listY, listWidth, listHeight);
            // Element 4 of the tab index array is the scroll offset. Elements 0 to 3 are the list
            // box x, y, width and height.
            int scrollY = tabIndexes[4];
            for (int i_21_ = 0; i_21_ < (GameUtil.getItemCount (_TopListPage__countryListId)); i_21_++) {
                // A row's screen y is its slot offset inside the list, plus the list top, minus
                // the scroll offset.
                int posDataTemp_16_ = (GameUtil.getSlotOffset (_TopListPage__countryListId, i_21_)) + listY;
                posDataTemp_16_ -= scrollY;
                DrawHelper.drawBorder (5, listX, posDataTemp_16_, listWidth, _TopListPage__rowHeight);
                // The category picks the row layout. Any value outside 0 to 3 draws only the row
                // border and the focus frame.
                switch (_TopListPage__category) {
                case 0:
                    {
                        // The row matching the list's data index gets the first dialog colour. All
                        // other rows get the default colour.
                        int colorTemp_12_ = (GameUtil.getDataIndex (_TopListPage__countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        short flagResId = DrawHelper.resIdOf (CityMap.findCountryId (_TopListPage__cardTitles[0][i_21_]), 0);
                        int i_15_ = BaseRes.getResHeight (flagResId, 0);
                        int flagWidth = BaseRes.getResWidth (flagResId, 0);
                        int fontHeight = BasePaint.getFontHeight ();
                        int digitW = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int digitH = BaseRes.getResHeight (10368, 0);
                        int digitX = listX + 5;
                        int[] clipRx = BasePaint.getClip ();
                        // The digit clip top is the later of the row top and the list clip top, so
                        // digits never paint above the visible list.
                        int clipY = posDataTemp_16_ >= clipRx[1] ? posDataTemp_16_ : (clipRx[1]);
                        int rowBottom = posDataTemp_16_ + _TopListPage__rowHeight;
                        // This is a height, not a y. A row that runs past the clip bottom is cut
                        // to the part inside it. For example, with clip y 100 and height 200
                        // (bottom 300), a 40-high row at 280 ends at 320, so the height becomes
                        // 20.
                        int clipBottom = rowBottom > (clipRx[1] + (clipRx[3])) ? ((clipRx[1] + (clipRx[3])) - posDataTemp_16_ ): _TopListPage__rowHeight;
                        int digitY = TextMetrics.centerY (_TopListPage__rowHeight, digitH, 2, posDataTemp_16_);
                        int rank = ResLayout.scaledSum ((_TopListPage__countryDetailShorts3 [_TopListPage__category][1]), -1, 10, i_21_, 1);
                        // rank digits come from the digit strip 10368, each clipped to its own cell
                        if (rank < 10) {
                            // A single digit sits in the middle of the three cell slots reserved
                            // for the rank.
                            int segW = digitW / 3;
                            int segX = digitX + segW;
                            BasePaint.setClip (segX, clipY, segW, clipBottom);
                            // The strip holds nine cells, digit d in cell d-1 and zero in cell 9.
                            // Shifting the strip left by (rank-1) cells puts the wanted cell under
                            // the one-cell clip. For example, with digitW 60 each cell is 20 wide,
                            // so rank 4 draws the strip at segX-60 and cell 3 shows.
                            BaseRes.drawPng (10368, (segX - ((rank - 1) * digitW / 3)), digitY, 0);
                        }
                        else if (rank < 100) {
                            // Two digits start half a cell in, so the pair is centred in the
                            // three-cell slot. With digitW 60 the offset is 10 and the pair covers
                            // 10..50 of 0..60.
                            int tensX = digitX + (digitW / 6);
                            int tensW = digitW / 3;
                            int tensEnd = DrawActions.drawDigitPlace (tensX, clipY, tensW, clipBottom, rank, 10, -1, digitW, 3, tensX, 10368, digitY, 0, tensX, tensW, clipY, tensW, clipBottom);
                            // The units digit is drawn where the tens digit ended. A units value
                            // of zero uses cell 9.
                            DrawActions.drawDigit (((rank % 10) != 0) ? ((rank % 10) - 1) : 9, digitW, 3, tensEnd, 10368, digitY, 0);
                        }
                        else  {
                            // This covers ranks 100 to 999. The hundreds digit is then 1 to 9, so
                            // it needs no zero mapping.
                            int segW = digitW / 3;
                            BasePaint.setClip (digitX, clipY, segW, clipBottom);
                            BaseRes.drawPng (10368, (digitX - ((rank / 100 - 1) * digitW / 3)), digitY, 0);
                            int tensX = digitX + segW;
                            BasePaint.setClip (tensX, clipY, segW, clipBottom);
                            // A zero tens digit, as in 105, must use cell 9, not cell -1.
                            int tens = (rank / 10) % 10;
                            int unitX = DrawActions.drawMiddleDigit ((tens != 0) ? (tens - 1) : 9, digitW, 3, tensX, 10368, digitY, 0, digitW, 2, 3, digitX, clipY, segW, clipBottom);
                            int units = (rank % 10) % 10;
                            DrawActions.drawDigit (((units != 0) ? (units - 1) : 9), digitW, 3, unitX, 10368, digitY, 0);
                        }
                        int mg_x = ResLayout.digitsEndX (clipRx[0], clipRx[1], clipRx[2], clipRx[3], digitW, 10, digitX);
                        int mg_resId = 9005;
                        // The icon and the flag are both vertically centred in the row at
                        // (rowHeight - height)/2. For example, a 40 row with a 24 flag gives an
                        // offset of 8. The icon sits 5 pixels left of the flag.
                        BaseRes.drawPng (mg_resId, (mg_x - 5), (posDataTemp_16_ + ((_TopListPage__rowHeight - (BaseRes.getResHeight (mg_resId, 0))) / 2)), 0);
                        BaseRes.drawPng (flagResId, mg_x, (posDataTemp_16_ + ((_TopListPage__rowHeight - i_15_) / 2)), 0);
                        // Row text starts 10 pixels right of the flag.
                        int var82_5_ = flagWidth + 10;
                        var82_5_ += mg_x;
                        // The name with its country in brackets is measured against a fixed
                        // nine-character reference string. Only wider text scrolls, inside a box
                        // 10 pixels narrower than that reference.
                        if ((BasePaint.getStringWidth (_TopListPage__cardNames[0][i_21_] + "(" + _TopListPage__countryNames[_TopListPage__cardFlags[i_21_]] + ")")) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            // The scroll state is keyed by the row index mod 10, so rows 10 apart
                            // share one key.
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,( _TopListPage__cardNames[0][i_21_] + "(" + _TopListPage__countryNames[_TopListPage__cardFlags[i_21_]] + ")"),var82_5_,TextMetrics.centerY (_TopListPage__rowHeight, fontHeight, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,colorTemp_12_);
                        }
                        else  {
                            TextUtil2.drawCellText(_TopListPage__rowHeight, fontHeight, 2, posDataTemp_16_, colorTemp_12_,
                                    _TopListPage__cardNames[0][i_21_] + "(" + _TopListPage__countryNames[_TopListPage__cardFlags[i_21_]] + ")",
                                    var82_5_, 0);
                        }
                        // The next column starts a fixed reference width plus 5 after the name,
                        // not after the actual text. This keeps the value column aligned across
                        // rows whatever the name length.
                        var82_5_ = LayoutMath.offsetAfterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,var82_5_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1891, "di_\u6807\u9898\u57ce\u6c60\u6570", null, builder, ":");
                        TextUtil2.drawCellText(_TopListPage__rowHeight, fontHeight, 2, posDataTemp_16_, colorTemp_12_, builder.append(_TopListPage__cardLevels[i_21_]).toString(), var82_5_, 0);
                        break;
                    }
                // This uses the same row layout as case 0, with the name alone and _cardSlots as
                // the value.
                case 1:
                    {
                        int colorTemp = (GameUtil.getDataIndex (_TopListPage__countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        short i_25_ = DrawHelper.resIdOf (CityMap.findCountryId (_TopListPage__cardTitles[1][i_21_]), 0);
                        int i_26_ = BaseRes.getResHeight (i_25_, 0);
                        int i_27_ = BaseRes.getResWidth (i_25_, 0);
                        int i_28_ = BasePaint.getFontHeight ();
                        int i_29_ = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int i_30_ = BaseRes.getResHeight (10368, 0);
                        int i_31_ = listX + 5;
                        int[] i_32_ = BasePaint.getClip ();
                        int i_33_ = posDataTemp_16_ >= i_32_[1] ? posDataTemp_16_ : (i_32_[1]);
                        int i_34_ = posDataTemp_16_ + _TopListPage__rowHeight;
                        int i_35_ = i_34_ > (i_32_[1] + (i_32_[3])) ? ((i_32_[1] + (i_32_[3])) - posDataTemp_16_ ): _TopListPage__rowHeight;
                        int i_36_ = TextMetrics.centerY (_TopListPage__rowHeight, i_30_, 2, posDataTemp_16_);
                        int i_37_ = ResLayout.scaledSum ((_TopListPage__countryDetailShorts3 [_TopListPage__category][1]), -1, 10, i_21_, 1);
                        if (i_37_ < 10) {
                            int digitW2 = i_29_ / 3;
                            int i_39_ = i_31_ + digitW2;
                            BasePaint.setClip (i_39_, i_33_, digitW2, i_35_);
                            BaseRes.drawPng (10368, (i_39_ - ((i_37_ - 1) * i_29_ / 3)), i_36_, 0);
                        }
                        else if (i_37_ < 100) {
                            int i_40_ = i_31_ + (i_29_ / 6);
                            int i_41_ = i_29_ / 3;
                            int i_42_ = DrawActions.drawDigitPlace (i_40_, i_33_, i_41_, i_35_, i_37_, 10, -1, i_29_, 3, i_40_, 10368, i_36_, 0, i_40_, i_41_, i_33_, i_41_, i_35_);
                            int i_43_ = i_37_ % 10;
                            DrawActions.drawDigit ((i_43_ != 0) ? (i_43_ - 1) : 9, i_29_, 3, i_42_, 10368, i_36_, 0);
                        }
                        else  {
                            int i_45_ = i_29_ / 3;
                            BasePaint.setClip (i_31_, i_33_, i_45_, i_35_);
                            BaseRes.drawPng (10368, (i_31_ - ((i_37_ / 100 - 1) * i_29_ / 3)), i_36_, 0);
                            int i_46_ = i_31_ + i_45_;
                            BasePaint.setClip (i_46_, i_33_, i_45_, i_35_);
                            int i_47_ = (i_37_ / 10) % 10;
                            int i_48_ = DrawActions.drawMiddleDigit ((i_47_ != 0) ? (i_47_ - 1) : 9, i_29_, 3, i_46_, 10368, i_36_, 0, i_29_, 2, 3, i_31_, i_33_, i_45_, i_35_);
                            int i_49_ = (i_37_ % 10) % 10;
                            DrawActions.drawDigit (((i_49_ != 0) ? (i_49_ - 1) : 9), i_29_, 3, i_48_, 10368, i_36_, 0);
                        }
                        int mg_x = ResLayout.digitsEndX (i_32_[0], i_32_[1], i_32_[2], i_32_[3], i_29_, 10, i_31_);
                        BaseRes.drawPng (9005, (mg_x - 5), (posDataTemp_16_ + ((_TopListPage__rowHeight - (BaseRes.getResHeight (9005, 0))) / 2)), 0);
                        BaseRes.drawPng (i_25_, mg_x, (posDataTemp_16_ + ((_TopListPage__rowHeight - i_26_) / 2)), 0);
                        int i_51_ = i_27_ + 10;
                        i_51_ += mg_x;
                        if ((BasePaint.getStringWidth (_TopListPage__cardNames[1][i_21_])) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,_TopListPage__cardNames[1][i_21_],i_51_,TextMetrics.centerY (_TopListPage__rowHeight, i_28_, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,colorTemp);
                        }
                        else  {
                            TextUtil2.drawCellText(_TopListPage__rowHeight, i_28_, 2, posDataTemp_16_, colorTemp, _TopListPage__cardNames[1][i_21_], i_51_, 0);
                        }
                        i_51_ = LayoutMath.offsetAfterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,i_51_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1892, "di_\u6807\u9898\u79d1\u6280", null, builder, ":");
                        TextUtil2.drawCellText(_TopListPage__rowHeight, i_28_, 2, posDataTemp_16_, colorTemp, builder.append(_TopListPage__cardSlots[i_21_]).toString(), i_51_, 0);
                        break;
                    }
                // This uses the same row layout, with _cardCounts as the value. The label is
                // followed by ": " with a space.
                case 2:
                    {
                        int i_52_ = (GameUtil.getDataIndex (_TopListPage__countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        short i_54_ = DrawHelper.resIdOf (CityMap.findCountryId (_TopListPage__cardTitles[2][i_21_]), 0);
                        int i_55_ = BaseRes.getResHeight (i_54_, 0);
                        int i_56_ = BaseRes.getResWidth (i_54_, 0);
                        int i_57_ = BasePaint.getFontHeight ();
                        int i_58_ = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int i_59_ = BaseRes.getResHeight (10368, 0);
                        int i_60_ = listX + 5;
                        int[] i_61_ = BasePaint.getClip ();
                        int i_62_ = posDataTemp_16_ >= i_61_[1] ? posDataTemp_16_ : (i_61_[1]);
                        int i_63_ = posDataTemp_16_ + _TopListPage__rowHeight;
                        int i_64_ = i_63_ > (i_61_[1] + (i_61_[3])) ? ((i_61_[1] + (i_61_[3])) - posDataTemp_16_ ): _TopListPage__rowHeight;
                        int i_65_ = TextMetrics.centerY (_TopListPage__rowHeight, i_59_, 2, posDataTemp_16_);
                        int i_66_ = ResLayout.scaledSum ((_TopListPage__countryDetailShorts3 [_TopListPage__category][1]), -1, 10, i_21_, 1);
                        if (i_66_ < 10) {
                            int i_67_ = i_58_ / 3;
                            int i_68_ = i_60_ + i_67_;
                            BasePaint.setClip (i_68_, i_62_, i_67_, i_64_);
                            BaseRes.drawPng (10368, (i_68_ - ((i_66_ - 1) * i_58_ / 3)), i_65_, 0);
                        }
                        else if (i_66_ < 100) {
                            int i_69_ = i_60_ + (i_58_ / 6);
                            int i_70_ = i_58_ / 3;
                            int i_71_ = DrawActions.drawDigitPlace (i_69_, i_62_, i_70_, i_64_, i_66_, 10, -1, i_58_, 3, i_69_, 10368, i_65_, 0, i_69_, i_70_, i_62_, i_70_, i_64_);
                            int i_72_ = i_66_ % 10;
                            DrawActions.drawDigit ((i_72_ != 0) ? (i_72_ - 1) : 9, i_58_, 3, i_71_, 10368, i_65_, 0);
                        }
                        else  {
                            // Here the hundreds digit goes through drawDigitPlace with place 100,
                            // and the returned x feeds the tens digit.
                            int i_74_ = i_58_ / 3;
                            int i_75_ = DrawActions.drawDigitPlace (i_60_, i_62_, i_74_, i_64_, i_66_, 100, -1, i_58_, 3, i_60_, 10368, i_65_, 0, i_60_, i_74_, i_62_, i_74_, i_64_);
                            int i_76_ = (i_66_ / 10) % 10;
                            int i_77_ = DrawActions.drawMiddleDigit ((i_76_ != 0) ? (i_76_ - 1) : 9, i_58_, 3, i_75_, 10368, i_65_, 0, i_58_, 2, 3, i_60_, i_62_, i_74_, i_64_);
                            int i_78_ = (i_66_ % 10) % 10;
                            DrawActions.drawDigit (((i_78_ != 0) ? (i_78_ - 1) : 9), i_58_, 3, i_77_, 10368, i_65_, 0);
                        }
                        int mg_x = ResLayout.digitsEndX (i_61_[0], i_61_[1], i_61_[2], i_61_[3], i_58_, 10, i_60_);
                        BaseRes.drawPng (9005, (mg_x - 5), (posDataTemp_16_ + ((_TopListPage__rowHeight - (BaseRes.getResHeight (9005, 0))) / 2)), 0);
                        BaseRes.drawPng (i_54_, mg_x, (posDataTemp_16_ + ((_TopListPage__rowHeight - i_55_) / 2)), 0);
                        int i_80_ = i_56_ + 10;
                        i_80_ += mg_x;
                        if ((BasePaint.getStringWidth (_TopListPage__cardNames[2][i_21_])) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,_TopListPage__cardNames[2][i_21_],i_80_,TextMetrics.centerY (_TopListPage__rowHeight, i_57_, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,i_52_);
                        }
                        else  {
                            TextUtil2.drawCellText(_TopListPage__rowHeight, i_57_, 2, posDataTemp_16_, i_52_, _TopListPage__cardNames[2][i_21_], i_80_, 0);
                        }
                        i_80_ = LayoutMath.offsetAfterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,i_80_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1895, "di_\u6807\u9898\u6210\u5458", null, builder, ": ");
                        TextUtil2.drawCellText(_TopListPage__rowHeight, i_57_, 2, posDataTemp_16_, i_52_, builder.append(_TopListPage__cardCounts[i_21_]).toString(), i_80_, 0);
                        break;
                    }
                // This uses the same rank, flag and name layout, followed by a win count and a
                // percentage rate from _cardStates.
                case 3:
                    {
                        int i_81_ = (GameUtil.getDataIndex (_TopListPage__countryListId)) == i_21_ ? (GameDialogUi.colors[0]) : 8321219;
                        short i_83_ = DrawHelper.resIdOf (CityMap.findCountryId (_TopListPage__cardTitles[3][i_21_]), 0);
                        int i_84_ = BaseRes.getResHeight (i_83_, 0);
                        int i_85_ = BaseRes.getResWidth (i_83_, 0);
                        int i_86_ = BasePaint.getFontHeight ();
                        int i_87_ = ResLayout.scaledResWidth (10368, 0, 3, 10);
                        int i_88_ = BaseRes.getResHeight (10368, 0);
                        int i_89_ = listX + 5;
                        int[] i_90_ = BasePaint.getClip ();
                        int i_91_ = posDataTemp_16_ >= i_90_[1] ? posDataTemp_16_ : (i_90_[1]);
                        int i_92_ = posDataTemp_16_ + _TopListPage__rowHeight;
                        int i_93_ = i_92_ > (i_90_[1] + (i_90_[3])) ? ((i_90_[1] + (i_90_[3])) - posDataTemp_16_ ): _TopListPage__rowHeight;
                        int i_94_ = TextMetrics.centerY (_TopListPage__rowHeight, i_88_, 2, posDataTemp_16_);
                        int i_95_ = ResLayout.scaledSum ((_TopListPage__countryDetailShorts3 [_TopListPage__category][1]), -1, 10, i_21_, 1);
                        if (i_95_ < 10) {
                            int i_96_ = i_87_ / 3;
                            int i_97_ = i_89_ + i_96_;
                            BasePaint.setClip (i_97_, i_91_, i_96_, i_93_);
                            BaseRes.drawPng (10368, (i_97_ - ((i_95_ - 1) * i_87_ / 3)), i_94_, 0);
                        }
                        else if (i_95_ < 100) {
                            int i_98_ = i_89_ + (i_87_ / 6);
                            int i_99_ = i_87_ / 3;
                            int i_100_ = DrawActions.drawDigitPlace (i_98_, i_91_, i_99_, i_93_, i_95_, 10, -1, i_87_, 3, i_98_, 10368, i_94_, 0, i_98_, i_99_, i_91_, i_99_, i_93_);
                            int i_101_ = i_95_ % 10;
                            DrawActions.drawDigit ((i_101_ != 0) ? (i_101_ - 1) : 9, i_87_, 3, i_100_, 10368, i_94_, 0);
                        }
                        else  {
                            int i_103_ = i_87_ / 3;
                            BasePaint.setClip (i_89_, i_91_, i_103_, i_93_);
                            BaseRes.drawPng (10368, (i_89_ - ((i_95_ / 100 - 1) * i_87_ / 3)), i_94_, 0);
                            int i_104_ = i_89_ + i_103_;
                            BasePaint.setClip (i_104_, i_91_, i_103_, i_93_);
                            int i_105_ = (i_95_ / 10) % 10;
                            int i_107_ = DrawActions.drawMiddleDigit ((i_105_ != 0) ? (i_105_ - 1) : 9, i_87_, 3, i_104_, 10368, i_94_, 0, i_87_, 2, 3, i_89_, i_91_, i_103_, i_93_);
                            int i_108_ = (i_95_ % 10) % 10;
                            DrawActions.drawDigit (((i_108_ != 0) ? (i_108_ - 1) : 9), i_87_, 3, i_107_, 10368, i_94_, 0);
                        }
                        int mg_x = ResLayout.digitsEndX (i_90_[0], i_90_[1], i_90_[2], i_90_[3], i_87_, 10, i_89_);
                        BaseRes.drawPng (9005, (mg_x - 5), (posDataTemp_16_ + ((_TopListPage__rowHeight - (BaseRes.getResHeight (9005, 0))) / 2)), 0);
                        BaseRes.drawPng (i_83_, mg_x, (posDataTemp_16_ + ((_TopListPage__rowHeight - i_84_) / 2)), 0);
                        int i_111_ = i_85_ + 10;
                        i_111_ += mg_x;
                        if ((BasePaint.getStringWidth (_TopListPage__cardNames[3][i_21_])) > (BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09"))) {
                            String str = "TOPLISTSHOW" + (i_21_ % 10);
                            BasePaintEx.drawScrollText (str ,_TopListPage__cardNames[3][i_21_],i_111_,TextMetrics.centerY (_TopListPage__rowHeight, i_86_, 2, posDataTemp_16_),(BasePaint.getStringWidth ("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09")) - 10,true,i_81_);
                        }
                        else  {
                            TextUtil2.drawCellText(_TopListPage__rowHeight, i_86_, 2, posDataTemp_16_, i_81_, _TopListPage__cardNames[3][i_21_], i_111_, 0);
                        }
                        i_111_ = LayoutMath.offsetAfterText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e00\u4e8c\u4e09",5,i_111_);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendLocalized(1886, "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null, builder, ":");
                        String winText = builder.append(_TopListPage__cardRanks[i_21_]).toString();
                        // This text is drawn directly with its top at (rowHeight - fontHeight)/2
                        // below the row top. It matches the centring the other cases get from
                        // drawCellText.
                        int textY = (_TopListPage__rowHeight - i_86_) / 2 + posDataTemp_16_;
                        BasePaint.setColor(i_81_);
                        BasePaint.drawString(winText, i_111_, textY, 0);
                        // The rate column is placed after the width of the label, ":" and "10000",
                        // plus 5. This reserves room for a five-digit win count, so the rate
                        // column does not shift from row to row.
                        int i_112_ = i_111_ + (BasePaint.getStringWidth ((GameUtil.localize(1886, "di_\u6807\u9898\u80dc\u5229\u6b21\u6570", null)) + ":" + 10000)) + 5;
                        StringBuilder rateBuilder = new StringBuilder();
                        TextMetrics.appendLocalized(1887, "di_\u6807\u9898\u80dc\u7387", null, rateBuilder, ":");
                        BasePaint.drawString(ResLayout.appendValueText(rateBuilder, _TopListPage__cardStates[i_21_], "%", i_81_), i_112_, textY, 0);
                        break;
                    }
                }
                // The focused row gets a frame 3 pixels outside it on every side, hence -3 on x
                // and y and +6 on width and height.
                if ((_TopListPage__focusIndex) == i_21_) {
                    DrawHelper.drawBorder (3, listX - 3, posDataTemp_16_ - 3, listWidth + 6, _TopListPage__rowHeight + 6);
                }
            }
            // This must come after the loop. The digit drawing leaves the clip set to a digit
            // cell, and drawing after this point would otherwise be cut to it.
            BasePaint.setClip (clip[0], clip[1], clip[2], clip[3]);
        }
}


}
