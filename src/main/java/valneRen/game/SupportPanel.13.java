package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import valneRen.game.AppCore.TextMetrics;

public class SupportPanel {

    public static int[] cannonRange;
    public static String[] cityNames;
    public static byte[] cityLevels;
    public static long[] cityScores;
    public static boolean[] cityDone;
    public static long[] cityRecordIds;
    public static short[] cityAttack;
    public static int[] cityWallLeft;
    public static int[] cityEnemyLeft;
    public static int panelMode;
    public static long cityId2;
    public static int selectedCity;
    public static byte[] iconData;
    public static String activeCityName;
    public static int cityAreaA;
    public static short pendingState;
    public static int cityAreaB;
    public static int[] cityTroops;
    public static long deadlineTime;
    public static int cityPopA;
    public static int[] cityFood;
    public static int cityPopB;
    public static int[] cityGold;
    public static int rowHeight2;
    public static int[] cityScores2;
    public static boolean fiefLocked;
    public static String statusText;
    public static int actionMode;
    public static int collectMode;
    public static int hitIndex;
    public static short[] altRect;
    public static short[] cancelRect;
    public static short resultLevel;
    public static int confirmState;
    public static short activeLevel;
    public static int requestState;
    public static int depthLimit;
    public static short byteMode;
    public static int menuCount;
    public static int replayState;
    public static int pendingCount;
    public static int cityDurA;
    public static int[] cityLevels2;
    public static short pendingLevel;
    public static int cityDurB;
    public static int[] chatItems;
    public static String stateLabel;
    public static String renderData3;
    public static int[] ballListIds;
    public static String renderData4;
    public static byte[] byteData;
    public static String[] labelNames;
    public static String announceText;
    public static short[] cityStates3;
    public static short cityLevelL;
    public static int totemLevel;
    public static int gridLevelIndex;
    public static byte[] levelBytes;
    public static short[] buttonRect4;
    public static int[] cityIconIds;
    public static byte cityState;
    public static int[] bounds3;
    public static int[] accessSupport;
    public static int[] cityYsCopy;
    public static int[] cityXsCopy;
    public static int cachedCount;
    public static int centerX;
    public static boolean finished;
    public static String cityLabel;
    public static boolean dirtyFlag;

    /**
     * Draws one candidate block starting at y, indented 5 px from x. Rows are one font height
     * apart; idx must be valid for every city array read here.
     */
    public static void drawEntry(int idx,int x,int y){
        int x1=x+5;
        GameUtil.getText(273,"di_竞选者",null);
        String l="";
        byte level=0;
        long score=0;
        l=cityNames[idx];
        level=cityLevels[idx];
        score=cityScores[idx];
        // A candidate still fighting gets five rows: name, score, attack troops, enemies left and
        // wall left. A finished one gets three, ending with the battle-over text.
        if (cityDone[idx]==false){
            BasePaint.drawString(GameUtil.getText(273,"di_竞选者",null)+cityNames[idx]+"("+cityLevels[idx]+")",x1,y,0);
            BasePaint.drawString(GameUtil.getText(287,"di_积分",null)+cityScores[idx],x1,y+BasePaint.getFontHeight(),0);
            BasePaint.drawString(GameUtil.getText(288,"di_进攻部队",null)+cityAttack[idx],x1,y+BasePaint.getFontHeight()*2,0);
            BasePaint.drawString(GameUtil.getText(289,"di_剩余敌人",null)+cityEnemyLeft[idx],x1,y+BasePaint.getFontHeight()*3,0);
            LayoutHelper.drawRow(4,y, GameUtil.getText(127,"di_城墙剩余",null)+cityWallLeft[idx],x1,0);
        }else{
            BasePaint.drawString(GameUtil.getText(273,"di_竞选者",null)+cityNames[idx]+"("+cityLevels[idx]+")",x1,y,0);
            BasePaint.drawString(GameUtil.getText(287,"di_积分",null)+cityScores[idx],x1,y+BasePaint.getFontHeight(),0);
            LayoutHelper.drawRow(2,y, GameUtil.getText(61,"di_提示战斗结束",null)+cityAttack[idx],x1,0);
        }
    }


    /**
     * Reads the save in a fixed order: byte, string, byte, two ints, four longs, and then six ints
     * only when the key is not -1. Any change to the order shifts every later field.
     */
    public static void loadSave(String state){
        byte frameIndex=BaseIO.readByte(state);
        String className=BaseIO.readUTF(state);
        // These three values are read only to keep the stream position and are not kept.
        BaseIO.readByte(state);
        BaseIO.readInt(state);
        BaseIO.readInt(state);

        GameUtil.savedStamp=BaseIO.readLong(state);
        RoleData.accumB=BaseIO.readLong(state);
        RoleData.bonusB=BaseIO.readLong(state);

        long key=BaseIO.readLong(state);


        if (key!=-1) {
            int cityId3=CityData.indexOf(key);
            // Java evaluates array initializers left to right, so a[0] is the first int read and
            // a[1] the second. The six ints are read before the lookup so the stream stays in step
            // even when the city is unknown.
            int[] a = {BaseIO.readInt(state),BaseIO.readInt(state)};
            int[] b = {BaseIO.readInt(state),BaseIO.readInt(state)};
            int[] c = {BaseIO.readInt(state),BaseIO.readInt(state)};

            // A known city gets its pairs stored in CityData and its pair state reset to 0. The
            // same array objects are also kept here, so later writes through either reference are
            // seen by both.
            if (cityId3>=0) {
                int cityId0=CityData.indexOf(key);
                if (cityId0>=0) {
                    CityData.firstPairs[cityId0] = a;
                }
                int cityId=CityData.indexOf(key);
                if (cityId>=0) {
                    CityData.secondPairs[cityId] = b;
                }
                int cityId2=CityData.indexOf(key);
                if (cityId2>=0) {
                    CityData.thirdPairs[cityId2] = c;
                }
                int cityId4=CityData.indexOf(key);
                if (cityId4>=0) {
                    CityData.pairStates[cityId4] =0;
                }

                cityYsCopy =a;
                cityXsCopy = b;
                SupportPanel.cannonRange =c;
            } else {
                SupportPanel.cityYsCopy =a;
                SupportPanel.cityXsCopy = b;
                SupportPanel.cannonRange =c;

                cityPopA=a[0];
                cityPopB=a[1];
                cityAreaA=b[0];
                cityAreaB=b[1];
                cityDurA=c[0];
                cityDurB=c[1];
                if (SupportPanel.cityRecordIds !=null) {
                    for (int j=0;j< SupportPanel.cityRecordIds.length;j++) {
                        if (key== SupportPanel.cityRecordIds[j]) {
                            SupportPanel.cityGold[j]=a[0];
                            SupportPanel.cityScores2[j]=a[1];
                            SupportPanel.cityTroops[j]=b[0];
                            SupportPanel.cityFood[j]=b[1];
                            SupportPanel.cityLevels2[j]=c[0];
                            SupportPanel.chatItems[j]=c[1];
                            break;
                        }
                    }
                }

                if (SocialPage.cityPlayerIds!=null) {
                    for (int j=0;j<SocialPage.cityPlayerIds.length;j++) {
                        if (key==SocialPage.cityPlayerIds[j]) {
                            SocialPage.cityPops[j]=a[0];
                            SocialPage.cityGold[j]=a[1];
                            SocialPage.rowHeights[j]=b[0];
                            SocialPage.rowOffsets[j]=b[1];
                            SocialPage.cityHeights[j]=c[0];
                            SocialPage.cityRanks[j]=c[1];
                            break;
                        }
                    }
                }

                int totalPopularity=0;
                int totalGold=0;
                int totalMilitaryStrength=0;
                int totalWealth=0;
                int techLevel=0;
                int dummy=0;
                totalPopularity=a[0];
                totalGold=a[1];
                totalMilitaryStrength=b[0];
                totalWealth=b[1];
                techLevel=c[0];
                dummy=c[1];

                if (CityMap.cityIds2!=null) {
                    for (int j=0;j<CityMap.cityIds2.length;j++) {
                        if (CityMap.cityIds2[j]==key) {
                            CityMap.cityOffsets[j][0]=totalPopularity;
                            CityMap.cityOffsets[j][1]=totalGold;
                            CityMap.cityCoords[j][0]=totalMilitaryStrength;
                            CityMap.cityCoords[j][1]=totalWealth;
                            CityMap.cityCoords2[j][0]=techLevel;
                            CityMap.cityCoords2[j][1]=dummy;
                            break;
                        }
                    }
                }
            }
        }

        // The waiting flag is cleared whether or not a message follows.
        DrawHelper.waiting = false;

        if (frameIndex != 0)
        {
            // Frame -8 hands the same state to BagConfig before the message is shown.
            if (frameIndex==-8)
                BagConfig.applySave(0,state);

            DrawHelper.showMessage(className);

        }
    }

    /**
     * Totem panel state machine: panelMode 0 is the list, 1 activate, 2 extend, 3 switch. It
     * returns 0 only from mode 0 when the panel should close, and -1 otherwise.
     */
    public static int updateTotemMenu(){
         switch (panelMode) {
             case 0: {
                 // result starts at 0, so when checkNewsReturn gives 0 the method returns 0
                 // without reading touches.
                 int result=0;
                 checkExpired(cityId2, deadlineTime, true);
                 if (GameDialogUi.checkNewsReturn()!=0){
                     result=-1;
                     boolean bChecked=false;

                     int dialogResult=DrawHelper.pollTouch();
                     if (dialogResult==0) {
                         // Hit tests run in priority order: cancel, then the optional alt button,
                         // then list rows. Only the first hit sets actionMode.
                         if (BaseInput.isPointerAction(1,cancelRect[0],cancelRect[1],cancelRect[2],cancelRect[3])){
                             actionMode=1;
                             DrawHelper.markPressed(cancelRect[0],cancelRect[1],cancelRect[2],cancelRect[3]);
                         } else if (altRect!=null && BaseInput.isPointerAction(1,altRect[0],altRect[1],altRect[2],altRect[3])){
                             actionMode=2;
                             DrawHelper.markPressed(altRect[0],altRect[1],altRect[2],altRect[3]);
                         } else {
                             int itemListItemCount=GameUtil.getItemCount("ITEMLIST_CITY_TOTEM");
                             int[] itemListLayout= GameUtil.getItemListLayout("ITEMLIST_CITY_TOTEM");
                             int layoutX=itemListLayout[0];
                             int layoutY=itemListLayout[1];
                             int layoutH=rowHeight2;
                             int res=itemListLayout[4];
                             // When the fief is not locked, the row width used for button
                             // placement grows by 20.
                             int totH=fiefLocked?itemListLayout[2]:itemListLayout[2]+20;

                             for (int i=0;i<itemListItemCount;i++){
                                 int listItemY=LayoutHelper.itemY("ITEMLIST_CITY_TOTEM",i,layoutY,res);
                                 int listItemW=DrawHelper.buttonWidth(8);
                                 int listItemH=DrawHelper.buttonHeight(8);
                                 int listItemX=LayoutMath.alignX(layoutX,totH,listItemW,-15);
                                 listItemY=TextMetrics.alignY(layoutH,listItemH,2,listItemY);
                                 if (BaseInput.isPointerAction(1,listItemX,listItemY,listItemW,listItemH)){
                                     actionMode=4;
                                     hitIndex=i;
                                     DrawHelper.markPressed(listItemX,listItemY,listItemW,listItemH);
                                     break;
                                 }
                             }

                             // The poll mode is 3 while nothing is pressed yet and 2 once a button
                             // has been hit.
                             int pressResult=GameUtil.pollItemList("ITEMLIST_CITY_TOTEM", actionMode == 0 ? 3 : 2);
                             // a result outside this range means the list itself was selected
                             if (pressResult >= 10000 || pressResult <= -100) {
                                 actionMode=3;
                                 BaseInput.clearState();
                                 bChecked=true;
                             }
                         }
                     }

                     // The pressed action only takes effect on release (dialogResult 2) or when
                     // the list itself was chosen.
                     if (dialogResult==2 || bChecked){
                         switch (actionMode) {
                             case 1:
                                 result=0;
                                 break;
                             // The alt button extends the active totem, and only when one is
                             // active (pendingState > 0).
                             case 2:
                                 if (pendingState >0){
                                     resultLevel=pendingState;
                                     result=1;
                                 }
                                 break;
                             case 3:
                                 // A list selection only moves hitIndex. result stays -1, so the
                                 // panel remains open.
                                 hitIndex=GameUtil.getSelectedIndex("ITEMLIST_CITY_TOTEM");
                                 break;
                             case 4:
                                 BaseInput.clearState();
                                 // Tapping a totem activates it when none is active, extends it
                                 // when it is already active, and otherwise offers a switch.
                                 if (pendingState <= 0){
                                     result=2;
                                     resultLevel=CityData.totemAt(hitIndex);
                                 }else{
                                     short level=CityData.totemAt(hitIndex);
                                     if (level != pendingState){
                                         result=3;
                                         resultLevel=level;
                                     }else{
                                         result=1;
                                         resultLevel=pendingState;
                                     }
                                 }
                                 break;
                         }
                     }
                     if (result==-1 && dirtyFlag) DrawHelper.redraw=true;

                 }
                if (result==0){
                    return 0;
                }
                if (result == 1){
                    short level=resultLevel;
                    int i=CityData.feeIndex(selectedCity);
                    // The fee falls back to 0 when the fee index is outside the cost table or the
                    // table is null.
                    long fee=i>=0&&i<(CityData.extendCosts==null?0:CityData.extendCosts.length) ? CityData.extendCosts[i]:0;
                    long deadTime=deadlineTime;
                    panelMode=2;
                    byteMode=level;
                    String cityName=CityData.totemName(level);
                    // The remaining time is in milliseconds, so it is divided by 1000 before
                    // formatting as seconds.
                    String time=DrawHelper.formatTime((deadTime-PageMain.getCurTime())/1000);
                    // The adjust maximum is how many times the fee fits into config value 389. For
                    // example, 600 / 50 gives 12.
                    int maxTime=(int)(BagConfig.getValue(389)/fee);
                    String titleText=GameUtil.getText(2788,"di_延长分钟",null);
                    String headerText=GameUtil.getText(2782,"di_图腾",null)+"【"+cityName+"】"+GameUtil.getText(1805,"di_标题剩余时间",null)+time+"\n"+
                            GameUtil.getText(2786,"di_图腾碎片说明",null)+"\n"+
                            GameUtil.getText(2787,"re_延长图腾说明",new String[][]{{"数量",LayoutHelper.numberText(fee,"")}});

                    CountryPage.showAdjust(0,maxTime,headerText,titleText);
                    requestState=1;
                }else if (result == 2){
                    short c=resultLevel;
                    int i=CityData.feeIndex(selectedCity);
                    long fee=i>=0&&i<(CityData.activateCosts==null?0:CityData.activateCosts.length) ? CityData.activateCosts[i]:0;
                    String name2=activeCityName;
                    panelMode=1;
                    activeLevel=c;
                    // Only the city owner may activate. Anyone else gets a message, and the panel
                    // stays in list mode.
                    if (name2!=null && name2.equals(RoleData.name)){
                        DrawHelper.showConfirm(GameUtil.getText(2784, "re_激活图腾说明", new String[][]{{"图腾名", CityData.totemName(c)},{"数量",LayoutHelper.numberText(fee,"")}}),0);
                        confirmState=1;
                    }else{
                        DrawHelper.showMessage(GameUtil.getText(2798, "di_城主激活图腾",null));
                        panelMode=0;
                    }
                }else if (result == 3){
                    short c1=pendingState;
                    short c2=resultLevel;
                    long deadTime=deadlineTime;
                    panelMode=3;
                    long time=deadTime-PageMain.getCurTime();
                    // A switch is refused when less than lock plus buffer time remains. For
                    // example, 1,500,000 ms left shows as 25 minutes.
                    if (time<CityData.switchLockTime+CityData.switchBufferTime){
                        int t1=(int)(time/1000/60);
                        int t2=(int)((CityData.switchLockTime+CityData.switchBufferTime)/1000/60);
                        DrawHelper.showMessage(GameUtil.getText(2797, "re_切换图腾安全时限", new String[][]{{"时间1",""+t1},{"时间2",""+t2}}));
                        panelMode=0;
                        // This break leaves the panelMode switch, so no confirm dialog is opened.
                        break;
                    }
                    pendingLevel=c2;
                    String name1=CityData.totemName(c1);
                    String name2=CityData.totemName(c2);
                    DrawHelper.showConfirm(GameUtil.getText(2785, "re_切换图腾说明", new String[][]{{"图腾名1",name1},{"图腾名2",name2}}),0);
                    replayState=1;
                }



                 break;
             }
             case 1:{//激活图腾
                 int result=-1;
                 if (confirmState==1){
                     int dialogResult1=DrawHelper.confirmResult();
                     if (dialogResult1==0){
                         result=1;
                         // Operation 1 activates the chosen totem. The last argument is unused for
                         // this operation and passed as 0.
                         sendCityTotemCtrl(cityId2,1, activeLevel,0);
                         DrawHelper.showWaiting(GameUtil.getText(2538, "di_联网请求数据中",null));
                     }else if (dialogResult1==1){
                         result=0;
                     }
                 }
                if (result==0){
                    panelMode=0;
                }
                if (result==1){
                    panelMode=0;
                    // After any request is sent, the panel returns to list mode and rebuilds the
                    // list layout.
                    initItemListLayout();
                }
                 break;
             }case 2:{//延长图腾
                int result=-1;
                 if (requestState==1){
                     long adjustInput= CountryPage.inputAdjustValue();
                     // -100 means the adjust dialog was cancelled. Other negative values mean
                     // input is still in progress, so the mode is kept.
                     if (adjustInput==-100){
                         result=0;
                     }else if (adjustInput>=0){
                         result=1;
                         long time=CountryPage.adjustValue;
                         // Operation 2 extends by the chosen amount, narrowed to int.
                         sendCityTotemCtrl(cityId2,2, byteMode,(int)time);
                         DrawHelper.showWaiting(GameUtil.getText(2538, "di_联网请求数据中",null));
                     }
                 }
                if (result==0){
                    panelMode=0;
                }
                if (result==1){
                    panelMode=0;
                    initItemListLayout();
                }
                break;
             }
             case 3:{// 切换图腾
                 int result=-1;
                 if (replayState==1) {
                     int dialogResult1=DrawHelper.confirmResult();
                     if (dialogResult1==0){
                         result=1;
                         // Operation 3 switches to the level stored when the switch was offered.
                         sendCityTotemCtrl(cityId2,3, pendingLevel,0);
                         DrawHelper.showWaiting(GameUtil.getText(2538, "di_联网请求数据中",null));
                     }else if (dialogResult1==1){
                         result=0;
                     }
                 }
                 if (result==0){
                     panelMode=0;
                 }
                 if (result==1){
                     panelMode=0;
                     initItemListLayout();
                 }
                 break;
             }
         }

        return -1;
    }


}
