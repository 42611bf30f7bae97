package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameData;
import valneRen.data.LayoutData;
import valneRen.gameHD.HdDraw;
import valneRen.gameHD.HdScreen;
import valneRen.game.AppCore.TextMetrics;
import widgets.WidgetManager;
import valneRen.game.GameData.GameUtil;

public class AttackPanel {
	public static int cursorX;
	public static int cursorY;
	public static int rowOffset;
	public static int buttonHeight;
	public static byte refreshCounter;
	public static long[] armyPowers;
	public static String cityName;
	public static byte cityType;
	public static byte expedCursorType;
	public static int[] slotValues;
	public static int[] offsets;
	public static byte heroState;
	public static int detailCount;
	public static int pageIndex;
	public static String keyName;
	public static int panelWidth;
	public static String armyLabel;
	public static String[] slotNames;
	public static short coordX;
	public static short coordY;
	public static int maxTroops;
	public static int questIndex;
	public static int rankIndex;
	public static int bestIndex;
	public static byte generalChance;
	public static short[] cornerRect;
	public static long[] costs;
	public static boolean ready;
	public static int resultCode;
	public static int bonusCount;
	public static int retryCount;
	public static String headerText;
	public static byte cityKind;
	public static long cityId;
	public static String attackerName;
	public static byte cityIndex;
	public static byte attackType;
	public static String[] hintTexts;
	public static int[] listValues;
	public static String julyName;
	public static byte campType;
	public static String allianceName;
	public static int performanceMode;
	public static String battleResult;
	public static byte stateFlag;
	public static long attackTime2;
	public static String expectedOwner;
	public static byte[] colorPalette;
	public static short attackLevel;
	public static short[] panelRect;
	public static short iconId;
	public static short[] panelRect2;
	public static String batchAttackMsg;
	public static short cityLevel;
	public static byte[][] buttonLabels;
	public static short[] contentRect;
	public static short[] listRect;
	public static int panelHeight;
	public static byte garrisonType;
	public static short[] buttonRect;
	public static long[] armyIds;
	public static String[] armyNames;
	public static String managerName;
	public static short[] bodyRect;
	public static short cellStar;
	public static short[] bounds;
	public static String[] armyStateText;
	public static int screenWidth = BaseUtil.getScreenW();
	public static int actOffY;
	public static int managerLevel;
	public static int panelWidth2;
	public static boolean needRefresh;
	public static int chatState;

	public static void drawAttackPanel() {
		// While ready, the whole HD screen is drawn instead of this panel. dirtyFlag is true only
		// for that call and is reset before returning.
		if (ready) {
			HdScreen.dirtyFlag = true;
			HdScreen.drawScreen();
			HdScreen.dirtyFlag = false;
			return;
		}
		HdDraw.drawBackground(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 10398);
		// 窗口边框
		GameDialogUi.drawClippedFrame(panelRect2[0], panelRect2[1], panelWidth + 5, panelRect2[3]);
		int[] oldClipRect = BasePaint.getClip();
		int borderHeight = BaseRes.getResHeight(10454, 0);
		PanelDraw.drawTitleBar(panelWidth, 5, 2, panelRect2[0], panelRect2[1] + 2, borderHeight);
		// 标题栏左半
		BaseRes.drawPng(10454, panelRect2[0] + 2, panelRect2[1] + 2, 0);
		// Half of the full title width, rounded down. For example, panelWidth 295 gives 300 / 2 =
		// 150.
		int halfWidth = (panelWidth + 5) / 2;
		// 标题栏右半，裁剪后绘制
		BasePaint.setClip(panelRect2[0] + halfWidth, panelRect2[1] + 2, halfWidth, borderHeight);
		BaseRes.drawPng(10454, ImageLayout.alignX(10454, 0, panelWidth + 5 + panelRect2[0], 2), panelRect2[1] + 2, 2);
		BasePaint.setClip(oldClipRect[0], oldClipRect[1], oldClipRect[2], oldClipRect[3]);
		int buttonX = LayoutData.alignedX(10478, 0, panelWidth + 5, 2, panelRect2[0]);
		ImageLayout.drawButton(10478, 0, borderHeight, 2, panelRect2[1], 2, 10478, buttonX, 0);
		short flagRes = GameUtil.flagIcon(GameData.iconOf(PlayerState.countryIndex), 0);
		int flagWidth = BaseRes.getResWidth(flagRes, 0);
		int flagHeight = BaseRes.getResHeight(flagRes, 0);
		short left = panelRect2[0];
		short top = panelRect2[1];
		int contentTop = GameUtil.titleHeight(1) + top;
		int flagX = left + 10;
		BaseRes.drawPng(flagRes, flagX, contentTop + 15, 0);
		// 城池信息
		String[] labels = new String[5];
		String[] values = new String[5];
		labels[0] = "";
		labels[1] = TextMetrics.textWithSuffix(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ": ");
		labels[2] = TextMetrics.textWithSuffix(193, "di_\u5929\u8d4b", null, new StringBuilder(), " ");
		labels[3] = TextMetrics.textWithSuffix(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ": ");
		labels[4] = TextMetrics.textWithSuffix(192, "di_\u57ce\u4e3b", null, new StringBuilder(), " ");
		StringBuilder nameBuilder = new StringBuilder().append(cityName).append(" (");
		// cityType indexes GameData.labels. That label must be non-empty, because its first
		// character is taken.
		byte type = cityType;
		values[0] = android.support.v13.app.a_2.m(nameBuilder.append(GameData.labels[type].substring(0, 1)).append(coordX)
				.append(","), coordY, ")");
		values[1] = keyName;
		StringBuilder talentBuilder = new StringBuilder();
		LayoutHelper.appendDataString(expedCursorType, talentBuilder, "+");
		values[2] = android.support.v13.app.a_2.m(talentBuilder, heroState, "%");
		values[3] = pageIndex + "/ " + detailCount;
		// armyLabel must not be null. An empty label shows the fallback text instead.
		values[4] = armyLabel.equals("") ? WidgetManager.getText(2043, "di_\u6807\u9898\u65e0", null) : armyLabel;
		// Width of the row-0 left text plus 8. Every row's right column starts this far past the
		// flag.
		int firstWidth = BasePaint.getStringWidth(labels[0] + values[0]) + 8;
		int infoHeight = flagHeight + 30;
		// Three text rows and four equal gaps share infoHeight. For example, flagHeight 40 and
		// font height 16 give (70 - 48) / 4 = 5. The gap goes negative if three font heights
		// exceed infoHeight.
		int rowGap = (infoHeight - BasePaint.getFontHeight() * 3) / 4;
		BasePaint.setColor(16773120);
		// Rows pair labels 0/1, 2/3 and 4. Index 5 does not exist, so the third row has no right
		// column.
		for (int row = 0; row < 3; row++) {
			int leftIndex = row * 2;
			String leftText = labels[leftIndex] + values[leftIndex];
			int rowTop = contentTop + rowGap;
			BasePaint.drawString(leftText, left + 15 + flagWidth, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
			int rightIndex = leftIndex + 1;
			if (rightIndex != 5) {
				// Width left for the right column after both margins, the flag and the first
				// column.
				int maxWidth = panelWidth + 5 - 20 - flagWidth - firstWidth - 5;
				if (BasePaint.getStringWidth(labels[rightIndex] + values[rightIndex]) > maxWidth) {
					// 过长时标签固定显示，数值滚动显示
					String label = labels[rightIndex];
					int rightX = DrawActions.sumFour(left, 20, flagWidth, firstWidth);
					BasePaint.drawString(label, rightX, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
					// The scroll key includes the row, so each row's scrolling value is keyed
					// separately.
					CacheManager.drawScrollingText("NEWATTACKCITYMSG" + row, values[rightIndex],
							BasePaint.getStringWidth(labels[rightIndex]) + rightX,
							(BasePaint.getFontHeight() + rowGap) * row + rowTop,
							maxWidth - BasePaint.getStringWidth(labels[rightIndex]), true, 16773120);
				} else {
					BasePaint.drawString(labels[rightIndex] + values[rightIndex],
							DrawActions.sumFour(left, 20, flagWidth, firstWidth),
							(BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
				}
			}
		}
		GameUtil.drawDivider(left + 2, contentTop + 30 + flagHeight, 10, panelWidth - 4, "", false);
		String attrNames[] = { TextMetrics.textWithSuffix(642, "di_\u9a7b\u9632\u5c06\u9886", null, new StringBuilder(), ": "),
				TextMetrics.textWithSuffix(2080, "di_\u9053\u8def", null, new StringBuilder(), ": "),
				TextMetrics.textWithSuffix(130, "di_\u57ce\u5899", null, new StringBuilder(), " ") };
		String baseAttrs[] = { maxTroops + "/" + questIndex,
				android.support.v13.app.a_2.p("").append(bestIndex).toString(),
				android.support.v13.app.a_2.p("").append(rankIndex).toString() };
		int lineY = contentTop + infoHeight + 15;
		for (int i = 0; i < 3; i++) {
			BasePaint.drawString(attrNames[i] + baseAttrs[i], left + 15, lineY, 0);
			lineY += BasePaint.getFontHeight();
		}
		// 可滚动区域
		short[] scrollRect = CacheManager.scrollArea("attackinfo");
		int[] oldScrollClip = BasePaint.getClip();
		BasePaint.setClip(scrollRect[0], scrollRect[1], scrollRect[2], scrollRect[3]);
		// Text inside the scroll area is shifted up by scrollRect[5].
		int textY = lineY - scrollRect[5];
		// The co-defence block appears only when generalChance is positive. cornerRect must then
		// hold at least two entries.
		if (generalChance > 0) {
			String defenseTitle = WidgetManager.getText(643, "di_\u540d\u5c06\u534f\u9632", null);
			BasePaint.setColor(3328089);
			BasePaint.drawString(defenseTitle, flagX, textY, 0);
			textY = BasePaint.getFontHeight() + textY;
			String[] defenseNames = { WidgetManager.getText(644, "di_\u534f\u9632\u51e0\u7387", null),
					WidgetManager.getText(645, "di_\u540d\u5c06\u6570\u91cf", null) };
			String[] defenseValues = {
					android.support.v13.app.a_2.m(android.support.v13.app.a_2.p(""), generalChance, "%"),
					(int) cornerRect[0] + "-" + (int) cornerRect[1] };
			for (int i = 0; i < 2; i++) {
				int labelX = LayoutHelper.drawColoredStringAt(left, 15, 3328089, defenseNames[i], textY, 0);
				String value = defenseValues[i];
				int valueX = BasePaint.getStringWidth(defenseNames[i]) + labelX;
				BasePaint.setColor(3328089);
				BasePaint.drawString(value, valueX, textY, 0);
				textY += BasePaint.getFontHeight();
			}
		}
		// 攻克奖励
		String rewardTitle = WidgetManager.getText(646, "di_\u653b\u514b\u5956\u52b1", null);
		BasePaint.setColor(3328089);
		BasePaint.drawString(rewardTitle, flagX, textY, 0);
		int rewardY = BasePaint.getFontHeight() + textY;
		// costs is read as [copper, grain, merit] and needs at least three entries. When costs is
		// null, only the reward title is drawn.
		if (costs != null) {
			StringBuilder meritBuilder = new StringBuilder();
			TextMetrics.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, meritBuilder, "+");
			// The copper and grain lines below reuse the x returned for the merit line.
			int rewardX = LayoutHelper.drawColoredStringAt(left, 15, 3328089, meritBuilder.append(costs[2]).toString(),
					rewardY, 0);
			int copperY = BasePaint.getFontHeight() + rewardY;
			StringBuilder copperBuilder = new StringBuilder();
			TextMetrics.appendText(647, "di_\u56fd\u5e93\u94dc\u94b1", null, copperBuilder, "+");
			String copperText = copperBuilder.append(costs[0]).toString();
			BasePaint.setColor(3328089);
			BasePaint.drawString(copperText, rewardX, copperY, 0);
			int grainY = BasePaint.getFontHeight() + copperY;
			StringBuilder grainBuilder = new StringBuilder();
			TextMetrics.appendText(648, "di_\u56fd\u5e93\u7cae\u98df", null, grainBuilder, "+");
			String grainText = grainBuilder.append(costs[1]).toString();
			BasePaint.setColor(3328089);
			BasePaint.drawString(grainText, rewardX, grainY, 0);
		}
		// The clip is restored before the scroll area is ended.
		BasePaint.setClip(oldScrollClip[0], oldScrollClip[1], oldScrollClip[2], oldScrollClip[3]);
		CacheManager.endScrollArea("attackinfo");
		// The expedition panel is drawn last, over everything above.
		drawExpeditionPanel2();
	}

	public static void setAttackData(long cityId, String attackerName, byte attackType,
			String julyName, byte campType, String allianceName,
			String battleResult, String expectedOwner,
			short attackLevel, short iconId, short cityLevel, byte garrisonType) {
		// cityKind is reset on every call. The parameters shadow the fields, so each assignment
		// needs the class prefix.
		cityKind = 0;
		AttackPanel.cityId = cityId;
		AttackPanel.attackerName = attackerName;
		AttackPanel.attackType = attackType;
		AttackPanel.julyName = julyName;
		AttackPanel.allianceName = allianceName;
		AttackPanel.expectedOwner = expectedOwner;
		AttackPanel.iconId = iconId;
		AttackPanel.cityLevel = cityLevel;
		AttackPanel.campType = campType;
		AttackPanel.battleResult = battleResult;
		AttackPanel.attackLevel = attackLevel;
		AttackPanel.garrisonType = garrisonType;
	}

	// 处理"adjust"调整框的输入：-100 未就绪，-10 已关闭，-1 无结果，否则返回选中项
	public static long pollAdjust() {
		if (GameDialogUi.checkNewsReturn() == 0) {
			return -100L;
		}
		int inputState = GameUtil.pollInput();
		int confirmed = 0;
		if (inputState == 0) {
			int sliderValue = WidgetManager.sliderValue("adjust");
			// With an empty slider (max 0), mode 0 switches to close mode (1) without confirming.
			if (WidgetManager.sliderMax("adjust") == 0 && AttackPanel.stateFlag == 0) {
				AttackPanel.stateFlag = 1;
				confirmed = 0;
			} else if (sliderValue == WidgetManager.sliderMax("adjust") && AttackPanel.stateFlag == 0) {
				AttackPanel.stateFlag = 1;
				BaseInput.clearState();
				confirmed = 0;
			} else if (sliderValue <= -100) {
				AttackPanel.stateFlag = 0;
				confirmed = 0;
			} else if (sliderValue >= 10000) {
				AttackPanel.stateFlag = 0;
				confirmed = 1;
			} else {
				confirmed = 0;
			}
			// Input is polled again, and the key and button handling below runs only if it is
			// still 0.
			inputState = GameUtil.pollInput();
			if (inputState == 0) {
				if (WidgetManager.stateOf("adjust") == 0
						&& (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
					AttackPanel.stateFlag = 0;
					BaseInput.clearState();
				}
				if (BaseInput.isSingleKeyPressed(262144)) {
					AttackPanel.stateFlag = 1;
					LayoutData.triggerAction("adjust", 1, "adjust");
				}
				// The button count asked for is 3 in close mode and 2 otherwise. A result ending
				// in "2" confirms, and one ending in "1" switches to close mode.
				String slot = WidgetManager.buttonResult("adjust", AttackPanel.stateFlag == 1 ? 3 : 2);
				if (slot.endsWith("2")) {
					confirmed = 1;
				} else if (slot.endsWith("1")) {
					AttackPanel.stateFlag = 1;
				}
			}
		}
		// An input state of 2 is handled the same as a confirmation.
		if (inputState == 2 || confirmed != 0) {
			byte flag = AttackPanel.stateFlag;
			if (flag == 0) {
				int selected = WidgetManager.selectedIndex("adjust");
				// colorPalette is indexed by the selected item. Only a positive entry returns the
				// item id; otherwise a toast is shown and -1 is returned.
				if (colorPalette[selected] > 0) {
					return WidgetManager.itemIds()[selected];
				}
				long itemId = WidgetManager.itemIds()[selected];
				GameUtil.showToast(WidgetManager.getText(1206, "di_\u5c01\u5730\u65e0\u5c06", null), 1);
			} else if (flag == 1) {
				WidgetManager.close("adjust", true);
				return -10L;
			}
		}
		return -1L;
	}
}
