/*
 * Plays scripted cutscenes from binary command streams. loadScript (a record-store entry) or
 * startPart (a bundled file) opens the stream. render then moves stage from -1 to 0. At stage 0,
 * update splits the stream into per-segment buffers, and runCommands decodes one segment into
 * parallel per-type tables. Each timed update calls updateActors, which runs every pending command
 * whose tick has come: maps, camera moves, dialogue, animated actors, images, color blocks, menus,
 * sounds, pause prompts and battles. render draws the resulting shared static state. When a
 * segment ends, handleEnd resets it and decodes the next one; after the last segment, nextState
 * picks where the game goes.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.NewHandGuide;
import app.ui.CityBattleScreen;
import layout.AlignUtil;

public class CartonPlayer {
	// 图片对象（命令12创建）
	public static short[] actorActive;      // 图片对象id, -1为空
	/**
	 * Passed to BaseRes.drawPng; the value 1844 is handed to ChannelState.drawEffect instead of
	 * being drawn as an image.
	 */
	public static short[] actorSprites;     // 图片资源id
	/**
	 * Passed as the last argument of BaseRes.drawPng.
	 */
	public static byte[] actorLayers;       // 图片的绘制参数
	/**
	 * With mode 0, x and y are percentages of the screen: x 50 on a 480 pixel wide screen gives
	 * 240. Any other mode is a map coordinate from which the current map offset is subtracted.
	 */
	public static short[][] actorBoxes;     // {坐标方式(0为百分比), x, y}

	// 色块对象（命令13创建）
	public static int[] actorIds;           // 颜色, -100为空
	/**
	 * Holds the same array the command read as its start rectangle; update overwrites it in place
	 * each tick while interpolating.
	 */
	public static short[][] actorRects;     // 当前矩形（百分比）
	/**
	 * A private copy of the start rectangle, kept unchanged as the base of the interpolation.
	 */
	public static short[][] actorFromRects; // 开始矩形
	public static short[][] actorToRects;   // 结束矩形
	/**
	 * Tick at which startShape placed the block; actorEndTicks is that tick plus the block's
	 * length.
	 */
	public static short[] actorStartTicks;
	public static short[] actorEndTicks;
	/**
	 * Compared against the level given to drawShapes, which render calls with 0 before and 1 after
	 * the images, actors and text box.
	 */
	public static byte[] actorKinds;        // 绘制层, 0在对象下方, 1在上方
	/**
	 * The alpha passed to fillAlphaRect, interpolated each tick from actorMoveModes toward
	 * actorEndFlags.
	 */
	public static byte[] actorEasing;       // 当前值
	public static byte[] actorEndFlags;     // 结束值
	public static byte[] actorMoveModes;    // 开始值

	// 文本框
	public static int textDuration;
	/**
	 * Frame style for drawFrame; the value 100 draws a second frame inset by 5 pixels inside the
	 * first.
	 */
	public static byte currentTextStyle;
	public static byte currentTextMode;     // 0为对话框 1为逐字上滚 2为滚动文本
	/**
	 * Pixel box computed from the percentage rectangle of the running dialogue; null means no text
	 * box is shown.
	 */
	public static short[] textBox;          // 文本框 {x, y, w, h}
	/**
	 * The dialogue text split on "<br/>"; stays null in scroll mode 2, where DrawHelper holds the
	 * text instead.
	 */
	public static String[] textLines;
	/**
	 * The icon is drawn only when this is greater than zero; a "#" label swaps it for the player's
	 * icon.
	 */
	public static short textIconId;         // 对话框两侧的头像
	/**
	 * The part of the dialogue string before the full-width colon; "#" is replaced by the player's
	 * name on first draw.
	 */
	public static String textLabel;
	public static byte textIconAlign;       // 0左1右
	/**
	 * Only index 1 is used: the top of the first text line, which moves up over time in mode 1.
	 */
	public static short[] textPosition;     // 文字的绘制位置
	/**
	 * {x, y, w, h}. While non-null, update also runs the "pausespr" sprite and accepts a tap
	 * inside this area as a resume.
	 */
	public static short[] buttonRect;       // 继续按钮的区域

	// 暂停时显示的提示动画
	public static String overlaySprite;
	/**
	 * Values 0 to 14 each pick one key code in update's closing check; set to -1 once the prompt
	 * is closed.
	 */
	public static byte overlayIndex;        // 关闭提示动画对应的按键

	// 战斗
	public static String battleName = null;
	/**
	 * Tick at which the running battle pauses playback by setting bit 2 of flags.
	 */
	public static int battleEndTick = -1;
	/**
	 * Set by the first battle so that later battles skip reloading the soldier script.
	 */
	public static boolean battleStarted;    // 士兵脚本是否已加载

	// 当前命令表
	public static byte[] cmdTypes;
	/**
	 * Tick, counted from the start of the segment, at which the command first becomes due.
	 */
	public static int[] cmdTimes;
	/**
	 * Index of the command's entry in the table for its type; left at 0 when the decoder found no
	 * slot.
	 */
	public static short[] cmdTargets;
	/**
	 * updateActors clears it when a command reports completion; the menu's rewind sets it back for
	 * commands at or after the target tick.
	 */
	public static boolean[] cmdDone;        // true为尚未执行完

	/**
	 * Starts at -1 so that the first unpaused update makes it 0; runCommands resets it for every
	 * segment, so command times are relative to their segment.
	 */
	public static short tick = -1;          // 执行的时间（帧数）
	/**
	 * Time of the last update that got past the 30 unit pacing check; -1 lets the first check
	 * pass.
	 */
	public static long lastTick = -1L;      // 上次执行的时间
	/**
	 * -1 before loading, 0 once render has shown the loading screen, 1 once update has read the
	 * stream, 2 while playing after a second loading frame; -100 means there is nothing to play.
	 */
	public static byte stage = -1;
	/**
	 * Set only by startPart, to one of partPaths, and cleared by loadScript; runCommands compares
	 * it to decide which part comes next.
	 */
	public static String scriptPath;        // 当前的脚本
	/**
	 * Any nonzero value stops the tick; the shown code only sets and clears the bit with value 2.
	 */
	public static byte flags;               // 第2位为暂停, 暂停时执行时间不更新

	// 切换地图（命令1）
	public static short[] mapIds;
	/**
	 * {x, y} point that clampMapOffset places at the screen center when the map is switched.
	 */
	public static short[][] mapOffsetsTable;

	// 镜头移动（命令5）
	public static int[] dynamicIds;         // 持续时间, -1为空
	/**
	 * Ticks since the move began, clamped to the duration; the move ends when the two are equal.
	 */
	public static int[] dynamicStarts;      // 已移动的时间
	/**
	 * Tick of the first run; -1, together with zero deltas, tells updateActors that the move has
	 * not yet started.
	 */
	public static int[] dynamicBegins;      // 移动开始的帧
	/**
	 * Map point to be brought to the screen center.
	 */
	public static short[][] dynamicPos;     // 目标位置
	/**
	 * Target minus the screen center in map coordinates at the moment the move started.
	 */
	public static short[][] dynamicDeltas;  // 移动距离

	// 对话（命令6）
	public static int[] textIds;            // 持续时间, -1为空
	/**
	 * Also reset to -1 when the dialogue ends, so a rewind starts it again from scratch.
	 */
	public static int[] textStarts;         // 开始显示的帧, -1为未开始
	public static short[] textColors;       // 头像资源id
	public static byte[] textFlags;         // 头像位置
	public static String[] textStrings;
	/**
	 * {x, y, w, h} as percentages of the screen size.
	 */
	public static short[][] textRects;      // 文本框（百分比）
	public static int[] textDelays;         // 文字颜色
	/**
	 * Copied into currentTextStyle on first run.
	 */
	public static byte[] textStyles;
	/**
	 * Copied into currentTextMode on first run; see that field for the values.
	 */
	public static byte[] textModes;
	public static byte[] textWaitModes;     // 1为结束后等待点击, 0为自动结束

	/**
	 * Read by command 8; handleEnd clears the map when it is 1, except while the page status is
	 * 14.
	 */
	public static byte clearFlag;           // 1为结束一段时清除地图

	// 动画对象的设置（命令9）
	public static short[] spriteIdList;
	/**
	 * Already passed through CityBattleScreen.mapResId while decoding.
	 */
	public static short[] spriteXs;         // 动画资源id
	/**
	 * A null or "null" name draws no name bar; "#" shows the player's name in a fixed color.
	 */
	public static String[] spriteKeys;      // 头顶的名字
	/**
	 * Copied into actorFrames, which render passes as the second argument of drawSprite.
	 */
	public static byte[] spriteModes;
	/**
	 * Passed to playSprite and showFrame when an existing actor is updated.
	 */
	public static byte[] spriteBindMode;    // 动作序列
	/**
	 * Copied into actorDelays; see that field for how the value drives the animation.
	 */
	public static byte[] spriteBindFlags;   // 动画延时, -1为一直播放
	/**
	 * {first, last} frame of the animation loop; a last frame of 0, or one past the sprite's frame
	 * count, means the sprite's final frame.
	 */
	public static byte[][] spriteFrameRanges;
	/**
	 * {x, y} in map coordinates; the update path in updateActors replaces each entry with a 3
	 * element array that also carries the name height.
	 */
	public static short[][] spriteOrigins;

	// 动画对象的移动（命令10）
	public static short[] mapActorIds;
	public static byte[] mapActorFlags;     // 动作序列
	/**
	 * Copied into actorFrames, the value render uses as the sprite's drawing argument, when the
	 * move starts.
	 */
	public static byte[] mapActorDirs;
	/**
	 * Duration of the move in ticks; 0 completes on the first run without moving.
	 */
	public static int[] mapActorStart;      // 移动时间
	public static int[] mapActorElapsed;    // 已移动的时间
	public static int[] mapActorBegins;     // 移动开始的帧
	/**
	 * Target minus the actor's position when the move started.
	 */
	public static short[][] mapActorDeltas;
	/**
	 * Destination in map coordinates.
	 */
	public static short[][] mapActorTargets;
	/**
	 * Copied into actorDelays when the move starts.
	 */
	public static byte[] mapActorModes;
	/**
	 * {first, last} loop range; shared by reference with actorFrameRanges once the move starts.
	 */
	public static byte[][] mapActorFrames;

	// 动画对象的播放与移除（命令11）
	public static short[] sfxIdList;
	public static byte[] sfxVolumes;        // 播放的动作序列, 负数为直接移除
	/**
	 * Passed to clearSprite as true when it is 1.
	 */
	public static byte[] sfxLoops;          // 1为清除资源

	// 图片的显示（命令12）
	public static short[] effectids_add_02;
	/**
	 * Image resource id, stored as read without CityBattleScreen.mapResId.
	 */
	public static short[] effectTargets_add_03;
	/**
	 * Ticks the image stays up after it was first shown.
	 */
	public static int[] effectDurations_add_01;
	/**
	 * Tick at which the image was shown; -1 means not yet shown, or already removed.
	 */
	public static int[] effectStarts_01;
	/**
	 * {coordinate mode, x, y}, copied into actorBoxes when the image is shown.
	 */
	public static short[][] effectRects;
	/**
	 * Copied into actorLayers and passed to drawPng.
	 */
	public static byte[] effectModes_add_03;

	// 色块的设置（命令13）
	public static int[] cameraIds;          // 颜色, -100为空
	/**
	 * Start rectangle {x, y, w, h} in percent; the array is handed on as actorRects.
	 */
	public static short[][] cameraPosA;
	/**
	 * End rectangle {x, y, w, h} in percent.
	 */
	public static short[][] cameraPosB;
	public static short[] cameraStarts;     // 持续时间
	/**
	 * Color block layer: 0 is drawn below the objects, 1 above.
	 */
	public static byte[] cameraModes;
	/**
	 * Start alpha; cameraExtras holds the end alpha.
	 */
	public static byte[] cameraFlags;
	public static byte[] cameraExtras;

	// 选择菜单（命令14）
	public static String[] soundNames;
	/**
	 * Each byte indexes commandNames and soundIds to form one menu item.
	 */
	public static byte[][] soundKeys;
	/**
	 * For an item whose key is 1, the tick the rewind returns to.
	 */
	public static int[][] soundValues;

	// 音效（命令15）
	public static String[] sfxNames;
	/**
	 * Second argument of BaseRes.playSound, parallel to sfxNames.
	 */
	public static byte[] sfxVolumes2;

	// 暂停提示动画（命令17）
	public static short[] stopIds;
	/**
	 * {x, y} position of the prompt sprite.
	 */
	public static short[][] stopRects;
	/**
	 * Action series the prompt sprite plays.
	 */
	public static byte[] stopModes;
	/**
	 * Becomes overlayIndex, the key that closes the prompt.
	 */
	public static byte[] stopFlags;

	// 战斗场景（命令18）
	public static String[] sceneNames;
	/**
	 * Ticks the battle runs before playback pauses.
	 */
	public static int[] sceneTicks;

	// 场景中的动画对象
	public static short[] actorKeys;
	/**
	 * x and y are map coordinates; the third entry is how many pixels above the sprite the name is
	 * drawn.
	 */
	public static short[][] actorOffsets;   // {x, y, 名字的高度}
	/**
	 * The literal string "null" is treated as having no name.
	 */
	public static String[] actorNames;
	/**
	 * Null after removal; resetScene clears every non-empty name from BaseRes.
	 */
	public static String[] spriteNames;
	/**
	 * Set from the command's layer value and passed to drawSprite; -1 after removal.
	 */
	public static byte[] actorFrames;
	/**
	 * Set to 1 once command 11 has started the actor's closing sequence, so the sequence is
	 * started only once.
	 */
	public static byte[] actorPlayed;
	/**
	 * {first, last} loop range; may be the same array object as a command's range.
	 */
	public static byte[][] actorFrameRanges;
	/**
	 * Counts updates from 0 to 2; the frame advances when it reaches 3.
	 */
	public static byte[] actorPhases;
	/**
	 * Greater than 0 counts down once per unpaused update, -1 animates forever, and 0 leaves the
	 * frame where it is.
	 */
	public static byte[] actorDelays;
	public static int[] actorExtras;        // 名字的颜色

	/**
	 * Width and height of resource 664, the image drawn behind an actor's name; half the width is
	 * used to center it on the actor.
	 */
	public static final int screenRefWidth = BaseRes.getResWidth(664, 0);
	public static final int screenRefHeight = BaseRes.getResHeight(664, 0);
	/**
	 * Set when a key or tap resumes a pause; the running dialogue then closes its text on the same
	 * update.
	 */
	public static boolean waitingFlag = false;
	/**
	 * Menu command strings. An index comes from a command 14 key byte: 0 ends the segment, 1
	 * rewinds to targetTick, 2 and 3 only close the menu, and 4 leaves to the saved page status.
	 */
	public static String[] commandNames = { "CARTON_SURE", "CARTON_RETURN", "CARTON_GOON", "CARTON_RETURN1",
			"CARTON_QUIT" };
	/**
	 * Icon ids paired with commandNames by index and passed to openMenu.
	 */
	public static short[] soundIds = { 2570, 2547, 2570, 2547, 2570 };
	/**
	 * Rewind target taken from the last key-1 item of the latest menu.
	 */
	public static short targetTick;
	/**
	 * Greater than 0 means a map is drawn and animated; 0 is set during battles; -1 means no map
	 * yet.
	 */
	public static short currentMapId = -1;
	/**
	 * "carton" for cutscene maps; startBattle switches it to "battleMap", and the camera code
	 * checks for that name.
	 */
	public static String mapName = "carton";
	/**
	 * Bundled scripts started by startPart; with nextState 3, part 1 chains into part 2.
	 */
	public static final String[] partPaths = { "/script/carton0.sc", "/script/carton1.sc", "/script/carton2.sc" };
	public static byte partIndex = 0;
	/**
	 * Filled by update at stage 0; runCommands sets each entry to null after decoding it.
	 */
	public static byte[][] cmdBuffers;      // 每一段的命令
	/**
	 * Decides where the game goes once the last segment ends or playback is skipped; set through
	 * setNextState.
	 */
	public static byte nextState;           // 动画结束后的去向
	/**
	 * Refreshed by startPart; layoutPanel and startBattle use these cached sizes.
	 */
	public static int screenW = BaseUtil.getScreenW();
	public static int screenH = BaseUtil.getScreenH();
	/**
	 * {x, y, w, h}; computed by layoutPanel, or lazily by render.
	 */
	public static short[] panelRect;        // 跳过按钮的区域
	/**
	 * Set when playback ends or a script cannot load; takeEndFlag reads and clears it.
	 */
	public static boolean endFlag;          // 动画是否结束

	static {
		int margin = screenW * 5 / 240;
		// Starts false so that takeEndFlag reports nothing until a script ends or fails to load.
		endFlag = false;
	}

	/**
	 * Drops most per-segment tables and on-screen objects. It keeps cmdBuffers, partIndex and the
	 * current map, so handleEnd can go on to the next segment. Actor sprites are cleared from
	 * BaseRes before their names are dropped, and a running battle is reset before battleName is
	 * cleared.
	 */
	public static void resetScene() {
		textIds = null;
		textStrings = null;
		textRects = null;
		textStarts = null;
		textDelays = null;
		textStyles = null;
		textModes = null;
		textColors = null;
		textFlags = null;
		mapIds = null;
		mapOffsetsTable = null;
		dynamicIds = null;
		dynamicPos = null;
		dynamicDeltas = null;
		spriteIdList = null;
		spriteXs = null;
		spriteBindMode = null;
		spriteModes = null;
		spriteOrigins = null;
		spriteBindFlags = null;
		spriteKeys = null;
		spriteFrameRanges = null;
		mapActorIds = null;
		mapActorStart = null;
		mapActorTargets = null;
		mapActorDeltas = null;
		mapActorElapsed = null;
		mapActorBegins = null;
		mapActorFlags = null;
		mapActorDirs = null;
		mapActorFrames = null;
		mapActorModes = null;
		sfxIdList = null;
		sfxVolumes = null;
		sfxLoops = null;
		cameraIds = null;
		cameraPosA = null;
		cameraPosB = null;
		cameraStarts = null;
		cameraModes = null;
		cameraFlags = null;
		cameraExtras = null;
		effectids_add_02 = null;
		effectTargets_add_03 = null;
		effectModes_add_03 = null;
		effectDurations_add_01 = null;
		effectRects = null;
		effectStarts_01 = null;
		soundNames = null;
		soundKeys = null;
		soundValues = null;
		sfxNames = null;
		sfxVolumes2 = null;
		stopIds = null;
		stopRects = null;
		stopModes = null;
		sceneNames = null;
		sceneTicks = null;
		cmdTimes = null;
		cmdTypes = null;
		cmdTargets = null;
		cmdDone = null;

		// Has to run before spriteNames is set to null, because afterwards nothing holds the names
		// needed to free the sprites.
		if (spriteNames != null) {
			for (int i = 0; i < spriteNames.length; i++) {
				if (spriteNames[i] != null && !spriteNames[i].equals("")) {
					BaseRes.clearSprite(spriteNames[i], false);
				}
			}
		}
		actorKeys = null;
		actorOffsets = null;
		spriteNames = null;
		actorFrames = null;
		actorPlayed = null;
		actorNames = null;
		actorDelays = null;
		actorFrameRanges = null;
		actorPhases = null;
		actorExtras = null;
		actorActive = null;
		actorSprites = null;
		actorLayers = null;
		actorBoxes = null;
		actorIds = null;
		actorRects = null;
		actorToRects = null;
		actorStartTicks = null;
		actorEndTicks = null;
		actorKinds = null;
		actorEasing = null;
		actorMoveModes = null;
		actorEndFlags = null;

		// BattleScreen is reset only when a battle is running, so that battle state is not touched
		// otherwise.
		if (battleName != null) {
			BattleScreen.resetBattle();
		}
		textBox = null;
		textLines = null;
		textPosition = null;
		buttonRect = null;
		battleName = null;
		// Removes the continue marker sprite that the dialogue wait created.
		BaseRes.clearSprite("pausespr", true);
	}

	/**
	 * Full teardown when playback leaves: segment state, the cutscene map, all images and
	 * resources, and the undecoded segments; partIndex goes back to 0.
	 */
	public static void resetAll() {
		resetScene();
		BaseRes.clearMap(mapName, false);
		BaseRes.clearAllImg();
		BaseRes.clearRes();
		cmdBuffers = null;
		partIndex = 0;
	}

	/**
	 * Draws, bottom to top: the map, the battle, color blocks of level 0, images, actors sorted by
	 * BaseRes.sortSprite, the text box, color blocks of level 1, the prompt overlay, the menu and
	 * the skip panel. On stage -1 or 1 it only shows the loading text and advances the stage.
	 */
	public static void render() {
		if (stage == -1 || stage == 1) {
			++stage;

			// Loading frame: clears the screen to black and centers the localized text
			// horizontally.
			BasePaint.setColor(0);
			BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			String text = CityBattleScreen.localize(144, "di_载入动画", null);

			DrawHelper.drawString(text, (BaseUtil.getScreenW() - BasePaint.getStringWidth(text)) / 2,
					TextUtil.centerY(BaseUtil.getScreenH(), 2), GameDialogUi.colors[0], 0, 0);
			return;
		} else if (stage == -100) {
			return;
		}

		// Battles set currentMapId to 0, so only a cutscene map is drawn here; the battle draws
		// its own map.
		if (currentMapId > 0) {
			BaseRes.drawMap(mapName);
			BaseRes.drawActLayer(mapName, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		}
		if (battleName != null) {
			BattleScreen.drawBattle();
		}

		drawShapes(0);
		if (actorActive != null) {
			for (int i = 0; i < actorActive.length; i++) {
				if (actorActive[i] > 0) {
					int x, y;
					// Example: on a 480 by 320 screen, box {0, 25, 50} draws at (120, 160).
					if (actorBoxes[i][0] == 0) {// 百分比坐标
						x = BaseUtil.getScreenW() * actorBoxes[i][1] / 100;
						y = BaseUtil.getScreenH() * actorBoxes[i][2] / 100;
					} else {// 地图坐标
						x = actorBoxes[i][1] - BaseRes.getMapOffX(mapName);
						y = actorBoxes[i][2] - BaseRes.getMapOffY(mapName);
					}

					// This resource is drawn by ChannelState.drawEffect, which
					// ChannelState.startEffect set up when the image was shown.
					if (actorSprites[i] == 1844) {
						ChannelState.drawEffect();
					} else {
						BaseRes.drawPng(actorSprites[i], x, y, actorLayers[i]);
					}
				}
			}
		}

		if (actorKeys != null) {
			// For each name in sorted order, the inner loop finds its actor index j, so the
			// per-actor arrays can be read in drawing order; the break moves on after the first
			// match.
			String[] spriteNamesNew = BaseRes.sortSprite(spriteNames);
			for (int i = 0; i < spriteNamesNew.length; i++) {
				for (int j = 0; j < spriteNames.length; j++) {
					if (spriteNames[j] == null || spriteNames[j].equals("") || !spriteNamesNew[i].equals(spriteNames[j])) {
						continue;
					}
					String spriteName = spriteNamesNew[i];
					// The sprite's left edge is its position minus its base; it is drawn only if
					// its span overlaps the screen on both axes.
					int x = BaseRes.getSpriteX(spriteName) - BaseRes.getSpriteBaseX(spriteName);
					// 只绘制屏幕内的对象
					if (BaseRes.getSpriteW(spriteName) + x >= 0
							&& BaseRes.getSpriteX(spriteName) - BaseRes.getSpriteBaseX(spriteName) <= BaseUtil.getScreenW()) {
						int y = BaseRes.getSpriteY(spriteName) - BaseRes.getSpriteBaseY(spriteName);
						if (BaseRes.getSpriteH(spriteName) + y >= 0
								&& BaseRes.getSpriteY(spriteName) - BaseRes.getSpriteBaseY(spriteName) <= BaseUtil.getScreenH()) {
							// The name bar is drawn before the sprite, centered by shifting left
							// half of its width.
							if (actorNames[j] != null && !actorNames[j].equals("null")) {
								int barX = actorOffsets[j][0] - BaseRes.getMapOffX(mapName) - screenRefWidth / 2;
								int barY = actorOffsets[j][1] - BaseRes.getMapOffY(mapName);
								TextUtil2.drawPngAt(screenRefHeight, 2, barY, 664, barX, 0);
							}
							BaseRes.drawSprite(spriteName, actorFrames[j]);
							if (actorNames[j] != null && !actorNames[j].equals("null")) {
								int color = actorExtras[j];
								String text = actorNames[j];
								// "#" names show the player's name in a fixed color instead of the
								// actor's color.
								if (text.equals("#")) {
									text = GameData.playerName;
									color = 10040013;
								}
								// The name is centered on the sprite's x and drawn the stored name
								// height above the sprite's y.
								DrawHelper.drawString(text, TextUtil2.centerStringX(text, 2, BaseRes.getSpriteX(spriteName)),
										BaseRes.getSpriteY(spriteName) - actorOffsets[j][2], color, 0, 0);
							}
						}
					}
					break;
				}
			}
		}

		PageMain.getCurTime();

		if (textBox != null && textLines != null) {
			// 边框
			if (currentTextStyle == 100) {
				// Style 100 draws a second frame inset by 5 pixels on every side.
				DrawHelper.drawFrame(4, textBox[0], textBox[1], textBox[2], textBox[3]);
				DrawHelper.drawFrame(5, textBox[0] + 5, textBox[1] + 5, textBox[2] - 10, textBox[3] - 10);
			} else {
				DrawHelper.drawFrame(currentTextStyle, textBox[0], textBox[1], textBox[2], textBox[3]);
			}
			// Modes 0 and 1 draw line by line, clipped to the box inset by 10 pixels.
			if (currentTextMode != 2) {
				int x = textBox[0] + 10;
				int w = textBox[2] - 20;
				int offsetY = 0;
				for (int i = 0; i < textLines.length; i++) {
					String text = textLines[i];
					// A line wider than the inner width advances by two font heights and a fitting
					// line by one; with a 16 pixel font, a long line moves the next one down by
					// 32.
					int h = BasePaint.getFontHeight() * 2;
					int lineX;
					if (BasePaint.getStringWidth(text) <= w) {
						// 没有头像时单行文字居中
						lineX = textIconId < 0 ? (short) AlignUtil.alignString(text, w, 2, x) : x;
						h = BasePaint.getFontHeight();
					} else {
						lineX = x;
					}
					// Text drawn outside the inner area (box inset 10, width w, height minus 20)
					// is clipped, which is what hides the scrolling lines in mode 1.
					DrawHelper.drawClippedText(text, lineX, textPosition[1] + offsetY, x, textBox[1] + 10, w,
							textBox[3] - 20, textDuration, 0);
					offsetY += h;
				}
			} else {	// 滚动文本
				int x = textBox[0] + 10;
				int w = textBox[2] - 20;
				// Mode 2 draws the text DrawHelper.setScrollText stored when the dialogue started.
				DrawHelper.drawScrollText(x, textPosition[1], x, textBox[1] + 10, w, textBox[3] - 20);
			}
			if (textIconId > 0) {
				if (textIconId >= 0) {
					// Align 0 places the icon 5 pixels left of the box, 1 places it 5 pixels
					// right, and any other value places it at the screen origin.
					int iconW = BaseRes.getResWidth(textIconId, 0);
					int iconH = BaseRes.getResHeight(textIconId, 0);
					int x;
					short y;
					if (textIconAlign == 0) {//左侧
						x = textBox[0] - 5 - iconW;
						y = textBox[1];
					} else if (textIconAlign == 1) {
						x = textBox[0] + textBox[2] + 5;
						y = textBox[1];
					} else {
						y = 0;
						x = 0;
					}

					if (textLabel != null) {
						// The swap writes the player's icon and name into the shared fields, so it
						// happens only on the first frame of this dialogue.
						if (textLabel.equals("#")) {
							textIconId = GameData.playerIconId;
							textLabel = GameData.playerName;
						}
						// The label goes 3 pixels below the icon's bottom edge.
						DrawHelper.drawString(textLabel, x, iconH + y + 3, GameDialogUi.colors[0], 0, 0);
					}

					BaseRes.drawPng(textIconId, x, y, 0);
				}
			}
			// 继续按钮
			if (buttonRect != null) {
				// The button and the marker sprite exist only while a dialogue waits for a tap.
				DrawHelper.drawButton(buttonRect[0], buttonRect[1], 8, buttonRect[2], "", true);
				BaseRes.drawSprite("pausespr", 0);
			}
		}

		drawShapes(1);

		if (overlaySprite != null) {
			BaseRes.drawSprite(overlaySprite, 0);
		}
		// GameData.drawOverlay and the menu are drawn above every cutscene layer.
		GameData.drawOverlay();
		if (DrawHelper.isMenuOpen()) {
			DrawHelper.drawMenu(8321219);
		}

		if (flags != 0) {
			if (overlaySprite != null) {
				BaseRes.drawSprite(overlaySprite, 0);
			}
		}
		// 跳过按钮
		if (ChannelState.showSkip && PageMain.getStatus() != 14) {
			// Computed here when layoutPanel has not run yet; it is anchored 10 pixels from the
			// bottom-right corner.
			if (panelRect == null) {
				int panelW = BaseRes.getResWidth(3575, 0);
				int panelH = BaseRes.getResHeight(3575, 0);
				panelRect = new short[] { (short) (screenW - panelW - 10), (short) (screenH - 10 - panelH),
						(short) panelW, (short) panelH };
			}
			BaseRes.drawPng(3575, panelRect[0], panelRect[1], 0);
		}
	}

	/**
	 * Converts percentage rectangles to pixels and fills those whose layer matches level, with the
	 * current alpha. Example: on 480 by 320, rect {10, 20, 50, 25} fills x 48, y 64, w 240, h 80.
	 */
	public static void drawShapes(int level) {
		if (actorIds != null && actorKinds != null) {
			for (int i = 0; i < actorIds.length; i++) {
				if (actorIds[i] >= 0 && level == actorKinds[i]) {
					BasePaint.setColor(actorIds[i]);
					int x = BaseUtil.getScreenW() * actorRects[i][0] / 100;
					int y = BaseUtil.getScreenH() * actorRects[i][1] / 100;
					int w = BaseUtil.getScreenW() * actorRects[i][2] / 100;
					int h = BaseUtil.getScreenH() * actorRects[i][3] / 100;
					int color = actorIds[i];
					byte alpha = actorEasing[i];
					int mode = GameDialogUi.drawMode;
					BasePaint.fillAlphaRect(color, alpha, x, y, w, h);
				}
			}
		}
	}

	/**
	 * One-shot: a true result is returned only once per end, because the flag is cleared on read.
	 */
	public static boolean takeEndFlag() {
		if (endFlag) {
			endFlag = false;
			return true;
		}
		return false;
	}

	// 以(x, y)为屏幕中心, 限制在地图范围内的地图偏移
	public static short[] clampMapOffset(int x, int y) {
		// Centers the view on (x, y), then pushes it back inside the map. Example: map 1000 wide,
		// screen 480, x 900 gives 660, and since 660 + 480 exceeds 1000 the result is 520; x 100
		// gives -140, which becomes 0. A map smaller than the screen ends at 0.
		int[] off = new int[] { 0, 0 };
		int mapW = BaseUtil.getScreenW();
		int mapH = BaseUtil.getScreenH();

		off[0] = x - mapW / 2;
		off[1] = y - mapH / 2;
		if (off[0] + mapW > BaseRes.getMapW(mapName)) {
			off[0] = BaseRes.getMapW(mapName) - mapW;
		}
		if (off[0] < 0) {
			off[0] = 0;
		}
		if (off[1] + mapH > BaseRes.getMapH(mapName)) {
			off[1] = BaseRes.getMapH(mapName) - mapH;
		}
		if (off[1] < 0) {
			off[1] = 0;
		}
		return new short[] { (short) off[0], (short) off[1] };
	}

	/**
	 * Resets timing and loads a script stored in the record store. A missing path or a lookup
	 * index of zero or less sets stage -100 and endFlag and returns -100. On success it strips the
	 * header, leaves the body open as "cartondis" for update, clears old maps and resources, and
	 * returns 0.
	 */
	public static int loadScript(String path) {
		stage = -1;
		flags = 0;
		tick = -1;
		lastTick = -1L;
		PlayState.step = -1;
		byte[] buf = null;

		scriptPath = null;
		if (path != null && !path.equals("")) {
			int idx = valneRen.data.ScriptData.findRecord(path);
			if (idx <= 0) {
				endFlag = true;
				stage = -100;
				return -100;
			}

			BaseIO.openRms("dynamics_scripts1.34");
			buf = BaseIO.getRecord("dynamics_scripts1.34", idx);
			BaseIO.closeRms("dynamics_scripts1.34");

			if (buf != null) {
				// The record starts with a UTF name and a long time value kept in GameData; the
				// remaining bytes are the command stream.
				BaseIO.openDis(buf, "dynamics_sc");
				GameData.scriptName = BaseIO.readUTF("dynamics_sc");
				GameData.scriptTime = BaseIO.readLong("dynamics_sc");
				buf = BaseIO.dis2ByteArray("dynamics_sc");
				BaseIO.closeDis("dynamics_sc");
			}

			// The stream stays open until update reads it at stage 0 and closes it.
			BaseIO.openDis(buf, "cartondis");
			endFlag = false;

			layoutPanel();
			GameDialogUi.clearTransparentImage();
			BaseRes.clearMap(FiefMapPage.mapKey, false);
			BaseRes.clearMap("newfiefmap", false);
			BaseRes.clearMap(mapName, false);
			BaseRes.clearAllImg();
			BaseRes.clearRes();
			return 0;
		}
		endFlag = true;
		stage = -100;
		return -100;
	}

	/**
	 * Starts one of the bundled scripts without the record store. scriptPath remembers which one,
	 * so runCommands can chain parts when nextState is 3.
	 */
	public static void startPart(int part) {
		BaseRes.clearMap(mapName, false);
		stage = -1;
		flags = 0;
		screenW = BaseUtil.getScreenW();
		screenH = BaseUtil.getScreenH();
		tick = -1;
		lastTick = -1L;

		scriptPath = partPaths[part];
		BaseIO.openDis(scriptPath, "cartondis");
		endFlag = false;
		layoutPanel();
	}

	/**
	 * Places the skip panel 10 pixels from the bottom-right corner: a 60 by 30 image on 480 by 320
	 * gives {410, 280, 60, 30}.
	 */
	public static void layoutPanel() {
		int panelW = BaseRes.getResWidth(3575, 0);
		int panelH = BaseRes.getResHeight(3575, 0);
		panelRect = new short[] { (short) (screenW - panelW - 10), (short) (screenH - 10 - panelH), (short) panelW,
				(short) panelH };
	}

	/**
	 * Returns the first index whose value equals value, or -1 for no match or a null array; the
	 * free slot sentinel -1 is searched this way too.
	 */
	public static int indexOfShort(int value, short[] shorts) {
		int idx = -1;
		if (shorts == null) {
			return -1;
		}
		for (int i = 0; i < shorts.length; i++) {
			if (shorts[i] == value) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * With no segment left at part, ends playback and acts on nextState. Otherwise it decodes the
	 * segment: an int count, then for each command a byte type, a short time and a type-specific
	 * payload. Each payload goes into the first free slot of its type's table (created on first
	 * use and grown when full), and the slot index goes to cmdTargets.
	 */
	public static void runCommands(int part) {
		// A missing buffer, or an index past the end, means every segment has been played.
		if (cmdBuffers == null || part >= cmdBuffers.length || cmdBuffers[part] == null) {
			// 所有段落已播放完
			cmdBuffers = null;
			partIndex = 0;
			tick = -1;
			// While the new hand guide is active, resources are left loaded.
			if (!NewHandGuide.guideActive) {
				resetAll();
			}
			// 0 leaves for status 2; part 0 hands back to ChannelState with state 2, and other
			// scripts finish it and start the login music.
			if (nextState == 0) {
				PageMain.setStatus(2);
				if (partPaths[0].equals(scriptPath)) {
					ChannelState.state = 2;
				} else {
					ChannelState.finish();
					GameData.playMusic(0, 1, "login.mp3", -1);
				}
			} else if (nextState == 1) {
				LoginFlow.resetLoadState();
				LoginFlow.showGameSettings();
				PageMain.setStatus(4);
			} else if (nextState == 2) {
				PageMain.setStatus(4);
				LoginFlow.enterGameSettings();
			} else if (nextState == 3) {
				if (partPaths[0].equals(scriptPath)) {
					ChannelState.state = 2;
					PageMain.setStatus(2);
				} else if (partPaths[1].equals(scriptPath)) {
					startPart(2);
				} else {
					PageMain.setStatus(PageMain.getTempStatus());
				}
			} else {
				// Any other value leaves navigation to the caller through takeEndFlag.
				endFlag = true;
			}
			return;
		}
		BaseIO.openDis(cmdBuffers[part], "command");
		int count = BaseIO.readInt("command");
		cmdTypes = new byte[count];
		cmdTimes = new int[count];
		cmdTargets = new short[count];
		cmdDone = new boolean[count];
		for (int i = 0; i < count; i++) {
			cmdTypes[i] = BaseIO.readByte("command");
			// Times are stored as shorts in the stream, so a command can start at most 32767 ticks
			// into its segment.
			cmdTimes[i] = BaseIO.readShort("command");
			// Every command starts pending; updateActors clears it when the command completes.
			cmdDone[i] = true;
			int idx = -1;
			switch (cmdTypes[i]) {
			case 1: {	// 切换地图
				short mapResId = BaseIO.readShort("command");
				short offX = BaseIO.readShort("command");
				short offY = BaseIO.readShort("command");
				short mapId = CityBattleScreen.mapResId(mapResId);
				if (mapIds == null) {
					mapIds = new short[10];
					mapOffsetsTable = new short[10][2];
					for (int j = 0; j < mapIds.length; j++) {
						mapIds[j] = -1;
					}
				} else if (indexOfShort(-1, mapIds) < 0) {
					int size = mapIds.length + 5;
					short[] newIds = new short[size];
					short[][] newOffsets = new short[size][2];
					for (int j = 0; j < size; j++) {
						newIds[j] = -1;
					}
					for (int j = 0; j < mapIds.length; j++) {
						newIds[j] = mapIds[j];
						newOffsets[j] = mapOffsetsTable[j];
					}
					mapIds = newIds;
					mapOffsetsTable = newOffsets;
				}
				idx = indexOfShort(-1, mapIds);
				if (idx >= 0) {
					mapIds[idx] = mapId;
					mapOffsetsTable[idx][0] = offX;
					mapOffsetsTable[idx][1] = offY;
				}
				break;
			}
			case 5: {	// 镜头移动
				// Payload: int duration, then the target x and y the camera centers on.
				int duration = BaseIO.readInt("command");
				short x = BaseIO.readShort("command");
				short y = BaseIO.readShort("command");
				if (dynamicIds == null) {
					dynamicIds = new int[10];
					dynamicPos = new short[10][2];
					dynamicDeltas = new short[10][2];
					dynamicBegins = new int[10];
					dynamicStarts = new int[10];
					for (int j = 0; j < dynamicIds.length; j++) {
						dynamicIds[j] = -1;
					}
				} else if (BaseMath.isContains(-1, dynamicIds) < 0) {
					int size = dynamicIds.length + 10;
					int[] newIds = new int[size];
					short[][] newPos = new short[size][2];
					short[][] newDeltas = new short[size][2];
					int[] newBegins = new int[size];
					int[] newStarts = new int[size];
					for (int j = 0; j < size; j++) {
						newIds[j] = -1;
					}
					for (int j = 0; j < dynamicIds.length; j++) {
						newIds[j] = dynamicIds[j];
						newPos[j] = dynamicPos[j];
						newDeltas[j] = dynamicDeltas[j];
						newBegins[j] = dynamicBegins[j];
						newStarts[j] = dynamicStarts[j];
					}
					dynamicIds = newIds;
					dynamicPos = newPos;
					dynamicDeltas = newDeltas;
					dynamicBegins = newBegins;
					dynamicStarts = newStarts;
				}
				idx = BaseMath.isContains(-1, dynamicIds);
				if (idx >= 0) {
					dynamicIds[idx] = duration;
					dynamicPos[idx][0] = x;
					dynamicPos[idx][1] = y;
					dynamicDeltas[idx][0] = 0;
					dynamicDeltas[idx][1] = 0;
					// These -1 markers tell updateActors that this move must still compute its
					// deltas on its first run.
					dynamicBegins[idx] = -1;
					dynamicStarts[idx] = -1;
				}
				break;
			}
			case 6: {	// 对话
				// Payload order: duration, icon id, style, mode, color, text, box x, y, w, h in
				// percent, wait mode, icon alignment.
				int duration = BaseIO.readInt("command");
				short iconId = BaseIO.readShort("command");
				byte style = BaseIO.readByte("command");
				byte mode = BaseIO.readByte("command");
				int color = BaseIO.readInt("command");
				String text = BaseIO.readUTF("command");
				short rectX = BaseIO.readShort("command");
				short rectY = BaseIO.readShort("command");
				short rectW = BaseIO.readShort("command");
				short rectH = BaseIO.readShort("command");
				byte waitMode = BaseIO.readByte("command");
				byte iconAlign = BaseIO.readByte("command");
				if (textIds == null) {
					textIds = new int[30];
					textStrings = new String[30];
					textRects = new short[30][4];
					textStarts = new int[30];
					textDelays = new int[30];
					textStyles = new byte[30];
					textModes = new byte[30];
					textColors = new short[30];
					textWaitModes = new byte[30];
					textFlags = new byte[30];
					for (int j = 0; j < textIds.length; j++) {
						textIds[j] = -1;
					}
				} else if (BaseMath.isContains(-1, textIds) < 0) {
					int size = textIds.length + 30;
					int[] newIds = new int[size];
					String[] newStrings = new String[size];
					short[][] newRects = new short[size][4];
					int[] newStarts = new int[size];
					int[] newDelays = new int[size];
					byte[] newStyles = new byte[size];
					byte[] newModes = new byte[size];
					short[] newColors = new short[size];
					byte[] newWaitModes = new byte[size];
					byte[] newFlags = new byte[size];
					for (int j = 0; j < size; j++) {
						newIds[j] = -1;
					}
					for (int j = 0; j < textIds.length; j++) {
						newIds[j] = textIds[j];
						newStrings[j] = textStrings[j];
						newRects[j] = textRects[j];
						newStarts[j] = textStarts[j];
						newDelays[j] = textDelays[j];
						newStyles[j] = textStyles[j];
						newModes[j] = textModes[j];
						newColors[j] = textColors[j];
						newWaitModes[j] = textWaitModes[j];
						newFlags[j] = textFlags[j];
					}
					textIds = newIds;
					textStrings = newStrings;
					textRects = newRects;
					textStarts = newStarts;
					textDelays = newDelays;
					textStyles = newStyles;
					textModes = newModes;
					textColors = newColors;
					textWaitModes = newWaitModes;
					textFlags = newFlags;
				}
				idx = BaseMath.isContains(-1, textIds);
				if (idx >= 0) {
					textIds[idx] = duration;
					textStyles[idx] = style;
					textModes[idx] = mode;
					textStrings[idx] = text;
					textDelays[idx] = color;
					textRects[idx][0] = rectX;
					textRects[idx][1] = rectY;
					textRects[idx][2] = rectW;
					textRects[idx][3] = rectH;
					textStarts[idx] = -1;	// 在第一次执行时初始化
					textColors[idx] = iconId;
					textWaitModes[idx] = waitMode;
					textFlags[idx] = iconAlign;
				} else {
					idx = -1;
				}
				break;
			}
			case 8:	// 结束本段
				// Command 8 stores slot 0 as its target, which its execution does not read.
				clearFlag = BaseIO.readByte("command");
				idx = 0;
				break;
			case 9: {	// 设置动画对象
				short spriteId = BaseIO.readShort("command");
				short resId = BaseIO.readShort("command");
				String name = BaseIO.readUTF("command");
				byte series = BaseIO.readByte("command");
				byte frameStart = BaseIO.readByte("command");
				byte frameEnd = BaseIO.readByte("command");
				byte delay = BaseIO.readByte("command");
				byte layer = BaseIO.readByte("command");
				short x = BaseIO.readShort("command");
				short y = BaseIO.readShort("command");
				// x and y are the actor's starting point in map coordinates.
				short spriteRes = CityBattleScreen.mapResId(resId);
				if (spriteIdList == null) {
					spriteIdList = new short[50];
					spriteXs = new short[50];
					spriteBindMode = new byte[50];
					spriteKeys = new String[50];
					spriteModes = new byte[50];
					spriteBindFlags = new byte[50];
					spriteOrigins = new short[50][2];
					spriteFrameRanges = new byte[50][2];
					for (int j = 0; j < spriteIdList.length; j++) {
						spriteIdList[j] = -1;
					}
				} else if (indexOfShort(-1, spriteIdList) < 0) {
					int size = spriteIdList.length + 50;
					short[] newIds = new short[size];
					short[] newRes = new short[size];
					byte[] newSeries = new byte[size];
					String[] newKeys = new String[size];
					byte[] newModes = new byte[size];
					byte[] newDelays = new byte[size];
					short[][] newOrigins = new short[size][2];
					byte[][] newRanges = new byte[size][2];
					for (int j = 0; j < size; j++) {
						newIds[j] = -1;
					}
					for (int j = 0; j < spriteIdList.length; j++) {
						newIds[j] = spriteIdList[j];
						newRes[j] = spriteXs[j];
						newSeries[j] = spriteBindMode[j];
						newModes[j] = spriteModes[j];
						newOrigins[j] = spriteOrigins[j];
						newDelays[j] = spriteBindFlags[j];
						newKeys[j] = spriteKeys[j];
						newRanges[j] = spriteFrameRanges[j];
					}
					spriteIdList = newIds;
					spriteXs = newRes;
					spriteBindMode = newSeries;
					spriteModes = newModes;
					spriteOrigins = newOrigins;
					spriteBindFlags = newDelays;
					spriteKeys = newKeys;
					spriteFrameRanges = newRanges;
				}
				idx = indexOfShort(-1, spriteIdList);
				if (idx >= 0) {
					spriteIdList[idx] = spriteId;
					spriteXs[idx] = spriteRes;
					spriteBindMode[idx] = series;
					spriteModes[idx] = layer;
					spriteOrigins[idx][0] = x;
					spriteOrigins[idx][1] = y;
					spriteBindFlags[idx] = delay;
					spriteKeys[idx] = name;
					spriteFrameRanges[idx][0] = frameStart;
					spriteFrameRanges[idx][1] = frameEnd;
				}
				break;
			}
			case 10: {	// 动画对象移动
				// Payload: duration, actor id, series, first and last frame, delay, layer value,
				// then the destination.
				int duration = BaseIO.readInt("command");
				short actorId = BaseIO.readShort("command");
				byte series = BaseIO.readByte("command");
				byte frameStart = BaseIO.readByte("command");
				byte frameEnd = BaseIO.readByte("command");
				byte delay = BaseIO.readByte("command");
				byte layer = BaseIO.readByte("command");
				short targetX = BaseIO.readShort("command");
				short targetY = BaseIO.readShort("command");
				if (mapActorIds == null) {
					mapActorIds = new short[100];
					mapActorFlags = new byte[100];
					mapActorDirs = new byte[100];
					mapActorStart = new int[100];
					mapActorTargets = new short[100][2];
					mapActorDeltas = new short[100][2];
					mapActorElapsed = new int[100];
					mapActorBegins = new int[100];
					mapActorModes = new byte[100];
					mapActorFrames = new byte[100][2];
					for (int j = 0; j < mapActorIds.length; j++) {
						mapActorIds[j] = -1;
					}
				} else if (indexOfShort(-1, mapActorIds) < 0) {
					int size = mapActorIds.length + 100;
					short[] newIds = new short[size];
					byte[] newSeries = new byte[size];
					byte[] newLayers = new byte[size];
					int[] newDurations = new int[size];
					short[][] newTargets = new short[size][2];
					short[][] newDeltas = new short[size][2];
					int[] newElapsed = new int[size];
					int[] newBegins = new int[size];
					byte[] newDelays = new byte[size];
					byte[][] newFrames = new byte[size][2];
					for (int j = 0; j < size; j++) {
						newIds[j] = -1;
					}
					for (int j = 0; j < mapActorIds.length; j++) {
						newIds[j] = mapActorIds[j];
						newSeries[j] = mapActorFlags[j];
						newLayers[j] = mapActorDirs[j];
						newDurations[j] = mapActorStart[j];
						newTargets[j] = mapActorTargets[j];
						newDeltas[j] = mapActorDeltas[j];
						newElapsed[j] = mapActorElapsed[j];
						newBegins[j] = mapActorBegins[j];
						newDelays[j] = mapActorModes[j];
						newFrames[j] = mapActorFrames[j];
					}
					mapActorIds = newIds;
					mapActorFlags = newSeries;
					mapActorDirs = newLayers;
					mapActorStart = newDurations;
					mapActorTargets = newTargets;
					mapActorDeltas = newDeltas;
					mapActorElapsed = newElapsed;
					mapActorBegins = newBegins;
					mapActorModes = newDelays;
					mapActorFrames = newFrames;
				}
				idx = indexOfShort(-1, mapActorIds);
				if (idx >= 0) {
					mapActorIds[idx] = actorId;
					mapActorDirs[idx] = layer;
					mapActorFlags[idx] = series;
					mapActorStart[idx] = duration;
					mapActorTargets[idx][0] = targetX;
					mapActorTargets[idx][1] = targetY;
					mapActorDeltas[idx][0] = 0;
					mapActorDeltas[idx][1] = 0;
					// These -1 markers let updateActors start the move from wherever the actor
					// stands when it runs.
					mapActorElapsed[idx] = -1;
					mapActorBegins[idx] = -1;
					mapActorModes[idx] = delay;
					mapActorFrames[idx][0] = frameStart;
					mapActorFrames[idx][1] = frameEnd;
				} else {
					idx = -1;
				}
				break;
			}
			case 11: {	// 播放并移除动画对象
				// Payload: actor id, the series to play before removal (negative removes at once)
				// and the resource clear flag.
				short actorId = BaseIO.readShort("command");
				byte series = BaseIO.readByte("command");
				byte removeFlag = BaseIO.readByte("command");
				if (sfxIdList == null) {
					sfxIdList = new short[50];
					sfxVolumes = new byte[50];
					sfxLoops = new byte[50];
					for (int j = 0; j < sfxIdList.length; j++) {
						sfxIdList[j] = -1;
					}
				} else if (indexOfShort(-1, sfxIdList) < 0) {
					int size = sfxIdList.length + 50;
					short[] newIds = new short[size];
					byte[] newSeries = new byte[size];
					byte[] newFlags = new byte[size];
					for (int j = 0; j < size; j++) {
						newIds[j] = -1;
					}
					for (int j = 0; j < sfxIdList.length; j++) {
						newIds[j] = sfxIdList[j];
						newSeries[j] = sfxVolumes[j];
						newFlags[j] = sfxLoops[j];
					}
					sfxIdList = newIds;
					sfxVolumes = newSeries;
					sfxLoops = newFlags;
				}
				idx = indexOfShort(-1, sfxIdList);
				if (idx >= 0) {
					sfxIdList[idx] = actorId;
					sfxVolumes[idx] = series;
					sfxLoops[idx] = removeFlag;
				}
				break;
			}
			case 12: {	// 显示图片
				// Payload: duration, image id, resource id, coordinate mode, x, y and layer.
				int duration = BaseIO.readInt("command");
				short effectId = BaseIO.readShort("command");
				short resId = BaseIO.readShort("command");
				short posMode = BaseIO.readShort("command");
				short x = BaseIO.readShort("command");
				short y = BaseIO.readShort("command");
				byte layer = BaseIO.readByte("command");
				if (effectids_add_02 == null) {
					effectids_add_02 = new short[50];
					effectTargets_add_03 = new short[50];
					effectModes_add_03 = new byte[50];
					effectDurations_add_01 = new int[50];
					effectRects = new short[50][3];
					effectStarts_01 = new int[50];
					for (int j = 0; j < effectids_add_02.length; j++) {
						effectids_add_02[j] = -1;
					}
				} else if (indexOfShort(-1, effectids_add_02) < 0) {
					int size = effectids_add_02.length + 50;
					short[] newIds = new short[size];
					short[] newRes = new short[size];
					byte[] newLayers = new byte[size];
					short[][] newRects = new short[size][3];
					int[] newDurations = new int[size];
					int[] newStarts = new int[size];
					for (int j = 0; j < size; j++) {
						newIds[j] = -1;
					}
					for (int j = 0; j < effectids_add_02.length; j++) {
						newIds[j] = effectids_add_02[j];
						newRes[j] = effectTargets_add_03[j];
						newLayers[j] = effectModes_add_03[j];
						newRects[j] = effectRects[j];
						newDurations[j] = effectDurations_add_01[j];
						newStarts[j] = effectStarts_01[j];
					}
					effectids_add_02 = newIds;
					effectTargets_add_03 = newRes;
					effectModes_add_03 = newLayers;
					effectRects = newRects;
					effectDurations_add_01 = newDurations;
					effectStarts_01 = newStarts;
				}
				idx = indexOfShort(-1, effectids_add_02);
				if (idx >= 0) {
					effectids_add_02[idx] = effectId;
					effectTargets_add_03[idx] = resId;
					effectModes_add_03[idx] = layer;
					effectDurations_add_01[idx] = duration;
					effectRects[idx][0] = posMode;
					effectRects[idx][1] = x;
					effectRects[idx][2] = y;
					effectStarts_01[idx] = -1;
				}
				break;
			}
			case 13: {	// 色块
				// Payload: length in ticks, layer, color, start and end alpha, then the start and
				// end rectangles in percent.
				short length = BaseIO.readShort("command");
				byte layer = BaseIO.readByte("command");
				int color = BaseIO.readInt("command");
				byte alphaFrom = BaseIO.readByte("command");
				byte alphaTo = BaseIO.readByte("command");
				// Fresh arrays for each command let every slot own its rectangles; startShape
				// later hands the start array on to actorRects.
				short[] camPosA = new short[4];
				short[] camPosB = new short[4];
				camPosA[0] = BaseIO.readShort("command");
				camPosA[1] = BaseIO.readShort("command");
				camPosA[2] = BaseIO.readShort("command");
				camPosA[3] = BaseIO.readShort("command");
				camPosB[0] = BaseIO.readShort("command");
				camPosB[1] = BaseIO.readShort("command");
				camPosB[2] = BaseIO.readShort("command");
				camPosB[3] = BaseIO.readShort("command");
				if (cameraIds == null) {
					cameraIds = new int[100];
					cameraPosA = new short[100][];
					cameraPosB = new short[100][];
					cameraStarts = new short[100];
					cameraModes = new byte[100];
					cameraFlags = new byte[100];
					cameraExtras = new byte[100];
					for (int j = 0; j < cameraIds.length; j++) {
						cameraIds[j] = -100;
					}
					idx = 0;
				} else {
					idx = BaseMath.isContains(-100, cameraIds);
					if (idx < 0) {
						int size = cameraIds.length + 100;
						// A grown table puts the new entry at the old length, which is the first
						// of the added slots.
						idx = cameraIds.length;
						int[] newIds = new int[size];
						short[][] newPosA = new short[size][];
						short[][] newPosB = new short[size][];
						short[] newStarts = new short[size];
						byte[] newModes = new byte[size];
						byte[] newFlags = new byte[size];
						byte[] newExtras = new byte[size];
						for (int j = 0; j < size; j++) {
							newIds[j] = -100;
						}
						for (int j = 0; j < cameraIds.length; j++) {
							newIds[j] = cameraIds[j];
							newPosA[j] = cameraPosA[j];
							newPosB[j] = cameraPosB[j];
							newStarts[j] = cameraStarts[j];
							newModes[j] = cameraModes[j];
							newFlags[j] = cameraFlags[j];
							newExtras[j] = cameraExtras[j];
						}
						cameraIds = newIds;
						cameraPosA = newPosA;
						cameraPosB = newPosB;
						cameraStarts = newStarts;
						cameraModes = newModes;
						cameraFlags = newFlags;
						cameraExtras = newExtras;
					}
				}
				if (idx >= 0) {
					cameraIds[idx] = color;
					cameraPosA[idx] = camPosA;
					cameraPosB[idx] = camPosB;
					cameraStarts[idx] = length;
					cameraModes[idx] = layer;
					cameraFlags[idx] = alphaFrom;
					cameraExtras[idx] = alphaTo;
				}
				break;
			}
			case 14: {	// 选择菜单
				// Payload: title, item count, then for each item a key byte and an int value.
				String title = BaseIO.readUTF("command");
				int itemCount = BaseIO.readInt("command");
				byte[] keys = new byte[itemCount];
				int[] values = new int[itemCount];
				for (int j = 0; j < itemCount; j++) {
					keys[j] = BaseIO.readByte("command");
					values[j] = BaseIO.readInt("command");
				}
				if (soundNames == null) {
					soundNames = new String[10];
					soundKeys = new byte[10][];
					soundValues = new int[10][];
				}
				// Takes the first null slot.
				for (int j = 0; j < soundNames.length; j++) {
					if (soundNames[j] == null) {
						soundNames[j] = title;
						soundKeys[j] = keys;
						soundValues[j] = values;
						idx = j;
						break;
					}
				}
				break;
			}
			case 15: {	// 音效
				String name = BaseIO.readUTF("command");
				byte volume = BaseIO.readByte("command");
				if (sfxNames != null) {
					idx = -1;
					for (int j = 0; j < sfxNames.length; j++) {
						if (sfxNames[j] == null) {
							idx = j;
							break;
						}
					}
					if (idx == -1) {
						// Grows by 5 and writes at the old length, the first new slot.
						int size = sfxNames.length + 5;
						idx = sfxNames.length;
						String[] newNames = new String[size];
						byte[] newVolumes = new byte[size];
						for (int j = 0; j < sfxNames.length; j++) {
							newNames[j] = sfxNames[j];
							newVolumes[j] = sfxVolumes2[j];
						}
						sfxNames = newNames;
						sfxVolumes2 = newVolumes;
					}
				} else {
					sfxNames = new String[5];
					sfxVolumes2 = new byte[5];
					idx = 0;
				}
				sfxNames[idx] = name;
				sfxVolumes2[idx] = volume;
				break;
			}
			case 16:	// 停止声音
				// Command 16 has no payload.
				idx = 0;
				break;
			case 17: {	// 暂停提示动画
				int stopId = BaseIO.readInt("command");
				// Java evaluates the initializer left to right, so x is read before y.
				short[] pos = { BaseIO.readShort("command"), BaseIO.readShort("command") };
				byte series = BaseIO.readByte("command");
				byte key = BaseIO.readByte("command");
				if (stopIds == null) {
					stopIds = new short[10];
					stopRects = new short[10][];
					stopModes = new byte[10];
					stopFlags = new byte[10];
					idx = 0;
				} else {
					// Reuses the entry with the same id; any other id is appended as described for
					// stopIds.
					idx = BaseMath.isContains(stopId, stopIds);
					if (idx < 0) {
						int size = stopIds.length + 10;
						idx = stopIds.length;
						short[] newIds = new short[size];
						short[][] newRects = new short[size][];
						byte[] newModes = new byte[size];
						byte[] newFlags = new byte[size];
						for (int j = 0; j < stopIds.length; j++) {
							newIds[j] = stopIds[j];
							newRects[j] = stopRects[j];
							newModes[j] = stopModes[j];
							newFlags[j] = stopFlags[j];
						}
						stopIds = newIds;
						stopRects = newRects;
						stopModes = newModes;
						stopFlags = newFlags;
					}
				}
				if (idx >= 0) {
					stopIds[idx] = (short) stopId;
					stopRects[idx] = pos;
					stopModes[idx] = series;
					stopFlags[idx] = key;
				}
				break;
			}
			case 18: {	// 战斗场景
				// Payload: battle file name and the battle length in ticks.
				String name = BaseIO.readUTF("command");
				int length = BaseIO.readInt("command");
				if (sceneNames != null) {
					idx = -1;
					for (int j = 0; j < sceneNames.length; j++) {
						if (sceneNames[j] == null) {
							idx = j;
							break;
						}
					}
					if (idx < 0) {
						int size = sceneNames.length + 2;
						idx = sceneNames.length;
						String[] newNames = new String[size];
						int[] newTicks = new int[size];
						for (int j = 0; j < sceneNames.length; j++) {
							newNames[j] = sceneNames[j];
							newTicks[j] = sceneTicks[j];
						}
						sceneNames = newNames;
						sceneTicks = newTicks;
					}
				} else {
					sceneNames = new String[5];
					sceneTicks = new int[5];
					idx = 0;
				}
				sceneNames[idx] = name;
				sceneTicks[idx] = length;
				break;
			}
			default:
				// An unknown type reads no payload and records no target.
				idx = -1;
				break;
			}

			// Only a found slot is stored; otherwise cmdTargets keeps its default of 0.
			if (idx >= 0) {
				cmdTargets[i] = (short) idx;
			}
		}
		BaseIO.closeDis("command");
		// The decoded buffer is dropped and partIndex points at the next segment for handleEnd;
		// tick goes back to -1 so the segment's times count from 0.
		cmdBuffers[part] = null;
		partIndex++;
		tick = -1;
	}

	/**
	 * Advances playback by one step and always returns -1. It reads the stream at stage 0, then
	 * handles the open menu and the skip panel, paces ticks, handles pause prompts and resume
	 * input, runs due commands, animates actors, interpolates color blocks and drives any battle,
	 * in that order.
	 */
	public static int update() {
		if (stage == 0) {
			stage = 1;
			// Stream layout: an int segment count, then each segment as an int length followed by
			// that many bytes.
			int count = BaseIO.readInt("cartondis");
			cmdBuffers = new byte[count][];
			for (int i = 0; i < count; i++) {
				cmdBuffers[i] = new byte[BaseIO.readInt("cartondis")];
				BaseIO.readByteArray("cartondis", cmdBuffers[i]);
			}
			BaseIO.closeDis("cartondis");

			// The first segment is decoded at once so commands at tick 0 are ready for the first
			// timed update.
			if (cmdBuffers != null && cmdBuffers[0] != null) {
				runCommands(0);
			}
			return -1;
		} else if (stage == -1 || stage == -100) {
			return -1;
		}

		// While a menu is open nothing else advances; a selection closes it and acts on its
		// command string.
		if (DrawHelper.isMenuOpen()) {
			int sel = DrawHelper.getMenuSelection();
			if (sel >= 0) {
				String selectCmd = DrawHelper.getMenuCommand(sel);
				DrawHelper.menuActive = false;
				if (selectCmd.equals(commandNames[0])) {
					handleEnd();
				} else {
					if (selectCmd.equals(commandNames[1])) {
						// 回到指定的时间重新执行
						tick = targetTick;
						// Rewinds: commands at or after targetTick become pending again, and
						// earlier commands keep their state.
						for (int i = 0; i < cmdTypes.length; i++) {
							if (cmdTimes[i] >= targetTick) {
								cmdDone[i] = true;
							}
						}
						return -1;
					}
					if (selectCmd.equals(commandNames[2])) {
						DrawHelper.menuActive = false;
					} else if (selectCmd.equals(commandNames[3])) {
						DrawHelper.menuActive = false;
					} else if (selectCmd.equals(commandNames[4])) {
						DrawHelper.menuActive = false;
						PageMain.setStatus(PageMain.getTempStatus());
						resetAll();
					}
				}
			}
			return -1;
		}
		// The skip panel reacts to a tap or a key press and skips when DrawHelper reports action
		// 2, or on another key.
		if (ChannelState.showSkip && PageMain.getStatus() != 14) {
			int t = DrawHelper.getPanelAction();
			if (t == 0) {
				if (BaseInput.isPointerAction(1, panelRect[0], panelRect[1], panelRect[2], panelRect[3])) {
					DrawHelper.pressPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
				} else if (BaseInput.isSingleKeyPressed(262144)) {
					DrawHelper.pressPanelKey();
				}
			}

			int mode = -1;
			if (BaseInput.isSingleKeyPressed(65536) || t == 2) {
				// 跳过动画
				if (!NewHandGuide.guideActive) {
					resetAll();
				}
				// Same destinations as the end of the last segment in runCommands, except that 0
				// always finishes ChannelState and 3 goes to status 3.
				if (nextState == 0) {
					PageMain.setStatus(2);
					ChannelState.finish();
					GameData.playMusic(0, 1, "login.mp3", -1);
				} else if (nextState == 1) {
					LoginFlow.resetLoadState();
					LoginFlow.showGameSettings();
					PageMain.setStatus(4);
				} else if (nextState == 2) {
					PageMain.setStatus(4);
					LoginFlow.enterGameSettings();
				} else if (nextState == 3) {
					PageMain.setStatus(3);
				} else {
					endFlag = true;
				}
				mode = 0;
			}
			if (mode == 0) {
				return -1;
			}
		}
		PageMain.getCurTime();
		// Paces playback: the rest runs only when at least 30 units of PageMain.getCurTime have
		// passed. With lastTick 1000, a call at 1016 returns early and one at 1031 proceeds.
		if (PageMain.getCurTime() - lastTick < 30L) {
			return -1;
		}
		lastTick = PageMain.getCurTime();

		if (flags == 0) {
			// The tick advances only while unpaused, so pending commands and timers hold still
			// during a pause.
			++tick;
		} else {
			if (overlaySprite != null) {
				BaseRes.runSprite(overlaySprite);

				// The tap area runs from half the sprite's width and height before its top-left
				// corner to one and a half past it.
				int x = BaseRes.getSpriteX(overlaySprite) - BaseRes.getSpriteBaseX(overlaySprite);
				int y = BaseRes.getSpriteY(overlaySprite) - BaseRes.getSpriteBaseY(overlaySprite);
				int w = BaseRes.getSpriteW(overlaySprite);
				int h = BaseRes.getSpriteH(overlaySprite);

				// 按下提示的按键或点击提示动画时关闭
				if (BaseInput.isSingleKeyPressed(8192) && overlayIndex == 0
						|| BaseInput.isSingleKeyPressed(16) && overlayIndex == 1
						|| BaseInput.isSingleKeyPressed(32) && overlayIndex == 2
						|| BaseInput.isSingleKeyPressed(64) && overlayIndex == 3
						|| BaseInput.isSingleKeyPressed(128) && overlayIndex == 4
						|| BaseInput.isSingleKeyPressed(256) && overlayIndex == 5
						|| BaseInput.isSingleKeyPressed(512) && overlayIndex == 6
						|| BaseInput.isSingleKeyPressed(1024) && overlayIndex == 7
						|| BaseInput.isSingleKeyPressed(2048) && overlayIndex == 8
						|| BaseInput.isSingleKeyPressed(4096) && overlayIndex == 9
						|| BaseInput.isSingleKeyPressed(131072) && overlayIndex == 10
						|| BaseInput.isSingleKeyPressed(262144) && overlayIndex == 11
						|| BaseInput.isSingleKeyPressed(65536) && overlayIndex == 12
						|| BaseInput.isSingleKeyPressed(32768) && overlayIndex == 13
						|| BaseInput.isSingleKeyPressed(16384) && overlayIndex == 14
						|| BaseInput.isPointAction(1, x - w / 2, y - h / 2, w * 2, h * 2)) {
					// Closing the prompt clears every pause bit, so the tick resumes on the next
					// update.
					BaseRes.clearSprite(overlaySprite, false);
					overlaySprite = null;
					overlayIndex = -1;
					flags = 0;
				}
			}
		}
		if (currentMapId > 0) {
			// Map animation layers advance each update, paused or not.
			BaseRes.resetLayer(mapName);
			BaseRes.runActLayer(mapName);
		}
		if (BaseInput.isSingleKeyPressed(131072) || BaseInput.isSingleKeyPressed(262144)
				|| BaseInput.isSingleKeyPressed(8192) || BaseInput.isSingleKeyPressed(16)
				|| BaseInput.isSingleKeyPressed(32) || BaseInput.isSingleKeyPressed(64)
				|| BaseInput.isSingleKeyPressed(128) || BaseInput.isSingleKeyPressed(256)
				|| BaseInput.isSingleKeyPressed(512) || BaseInput.isSingleKeyPressed(1024)
				|| BaseInput.isSingleKeyPressed(2048) || BaseInput.isSingleKeyPressed(4096)
				|| BaseInput.isSingleKeyPressed(4096) || BaseInput.isSingleKeyPressed(65536)
				|| BaseInput.isSingleKeyPressed(32768) || BaseInput.isSingleKeyPressed(16384)
				|| (buttonRect != null && BaseInput.isPointAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]))) {
			// 暂停中按键则继续
			if (flags > 0 && (flags & 2) > 0) {
				// Only the wait bit is cleared; waitingFlag then tells the dialogue command to
				// close its text.
				flags = (byte) (flags & ~2);
				waitingFlag = true;
			}
			// Input is cleared so this press does not also act on a later check.
			BaseInput.clearState();
		}

		// Commands run after the resume check, so the dialogue sees a waitingFlag set in this same
		// update.
		updateActors();
		if (buttonRect != null) {
			BaseRes.runSprite("pausespr");
		}

		if (actorKeys != null) {
			for (int i = 0; i < actorKeys.length; i++) {
				if (actorKeys[i] >= 0) {
					String spriteName = spriteNames[i];
					// Screen position is the map position minus the current map offset, refreshed
					// every update so camera moves carry the actors along.
					BaseRes.setSpriteX(spriteName, actorOffsets[i][0] - BaseRes.getMapOffX(mapName));
					BaseRes.setSpriteY(spriteName, actorOffsets[i][1] - BaseRes.getMapOffY(mapName));

					int frame = BaseRes.getSpriteFrame(spriteName);
					int action = BaseRes.getSpriteSeries(spriteName);

					// Animates only while unpaused. A positive delay counts down, and the update
					// on which it reaches 0 skips the advance, after which the frame stays.
					if ((actorDelays[i] > 0 || actorDelays[i] == -1) && flags == 0) {
						if (actorDelays[i] > 0) {
							actorDelays[i]--;
							if (actorDelays[i] == 0) {
								continue;
							}
						}

						actorPhases[i]++;

						// 每3次更新切换一帧, 在帧范围内循环
						if (actorPhases[i] == 3) {
							actorPhases[i] = 0;
							// Every third update moves one frame and wraps at the end of the
							// range. Range {2, 5} on an 8 frame sprite goes 2, 3, 4, 5, 2; a last
							// frame of 0 means frame 7. A frame past the end stays put.
							int frameEnd = actorFrameRanges[i][1];
							if (actorFrameRanges[i][1] == 0 || frameEnd >= BaseRes.getSpriteFrameNum(spriteName)) {
								frameEnd = BaseRes.getSpriteFrameNum(spriteName) - 1;
							}

							if (frame >= actorFrameRanges[i][0] && frame < frameEnd) {
								++frame;
							} else if (frame < actorFrameRanges[i][0]) {
								frame = actorFrameRanges[i][0];
							} else if (frame == frameEnd) {
								frame = actorFrameRanges[i][0];
							}
						}
					}
					// The computed frame is applied each update, even when it did not change.
					BaseRes.showFrame(spriteName, action, frame, false);
				}
			}
		}
		if (actorIds != null && actorEndTicks != null) {
			for (int i = 0; i < actorIds.length; i++) {
				if (actorIds[i] >= 0) {
					// Expiry is checked before interpolation, so a block shows its end state at
					// its end tick and is removed on the next tick.
					if (actorEndTicks[i] < tick) {
						actorIds[i] = -100;
						actorEndTicks[i] = -1;
						actorRects[i] = null;
						actorFromRects[i] = null;
						actorToRects[i] = null;
						actorStartTicks[i] = -1;
						actorKinds[i] = -1;
						actorEasing[i] = -1;
					} else if (actorEndTicks[i] == actorStartTicks[i]) {
						// a block of length 0 stays as it started: there is no time to interpolate over
					} else if (actorEndTicks[i] > 0) {	// 按时间插值
						// Linear interpolation: x from 0 to 50 with start tick 10 and end tick 20
						// gives 25 at tick 15; alpha follows the same formula.
						int cnt = tick - actorStartTicks[i];
						int max = actorEndTicks[i] - actorStartTicks[i];
						actorRects[i][0] = (short) ((actorToRects[i][0] - actorFromRects[i][0]) * cnt / max + actorFromRects[i][0]);
						actorRects[i][1] = (short) ((actorToRects[i][1] - actorFromRects[i][1]) * cnt / max + actorFromRects[i][1]);
						actorRects[i][2] = (short) ((actorToRects[i][2] - actorFromRects[i][2]) * cnt / max + actorFromRects[i][2]);
						actorRects[i][3] = (short) ((actorToRects[i][3] - actorFromRects[i][3]) * cnt / max + actorFromRects[i][3]);
						actorEasing[i] = (byte) ((actorEndFlags[i] - actorMoveModes[i]) * cnt / max + actorMoveModes[i]);
					}
				}
			}
		}
		if (battleName != null) {
			// Reaching battleEndTick pauses the cutscene tick while the battle keeps running.
			if (flags == 0 && tick >= battleEndTick) {
				flags = (byte) (flags | 2);
			}

			BattleScreen.updateBattle();
			// Input is cleared and autoPlay set, so the battle plays without the player.
			BaseInput.clearState();
			BattleScreen.autoPlay = true;
			boolean hit;
			// A finished battle is latched: before the end tick the flag is set again so it is
			// seen again later; from the end tick on, the battle is torn down and playback
			// resumes.
			if (BattleScreen.finished) {
				BattleScreen.finished = false;
				hit = true;
			} else {
				hit = false;
			}
			if (hit) {
				if (tick >= battleEndTick) {
					BattleScreen.resetBattle();
					BaseRes.clearMap(mapName, false);
					battleEndTick = -1;
					battleName = null;
					flags = 0;
				} else {
					BattleScreen.finished = true;
				}
			}
		}
		return -1;
	}

	// 执行到时的命令, 执行完的命令不再执行
	public static void updateActors() {
		// Runs each pending command that is due, in table order. A handler that sets done to false
		// stays pending and runs again on the next tick, which is how moves, timed images and
		// dialogues continue over time.
		if (cmdTypes == null) {
			return;
		}
		for (int i = 0; i < cmdTypes.length; i++) {
			byte type = cmdTypes[i];
			// Skips commands that are not yet due or already complete.
			if (type < 0 || tick < cmdTimes[i] || !cmdDone[i]) {
				continue;
			}
			boolean done = true;
			switch (type) {
			case 1: {	// 切换地图
				short target = cmdTargets[i];
				if (mapIds != null && target >= 0 && target < mapIds.length && mapIds[target] >= 0) {
					// A different map id clears the old map. The "carton" map is then rebuilt and
					// centered on the stored point, clamped to the map's edges.
					if (currentMapId != mapIds[target]) {
						BaseRes.clearMap(mapName, false);
						currentMapId = mapIds[target];
					}
					if (currentMapId > 0) {
						mapName = "carton";
						BaseRes.clearMap("carton", false);
						BaseRes.newMap(mapName, currentMapId, 0, 0);
						short[] offset = clampMapOffset(mapOffsetsTable[target][0], mapOffsetsTable[target][1]);
						BaseRes.setMapOffX(mapName, offset[0]);
						BaseRes.setMapOffY(mapName, offset[1]);
					}
				}
				break;
			}
			case 5: {	// 镜头移动
				short target = cmdTargets[i];
				// A missing slot, or no map yet, completes the command without moving anything.
				if (dynamicIds == null || target < 0 || target >= dynamicIds.length || dynamicIds[target] < 0
						|| currentMapId < 0) {
					break;
				}
				int px = BaseUtil.getScreenW();
				int py = BaseUtil.getScreenH();
				int x = dynamicPos[target][0];
				int y = dynamicPos[target][1];
				if (dynamicDeltas[target][0] == 0 && dynamicDeltas[target][0] == 0 && dynamicStarts[target] == -1
						&& dynamicBegins[target] == -1) {
					// On the first run the delta is measured from the current screen center.
					// Example: screen 480 by 320, offset (100, 0), target (600, 400): the center
					// is (340, 160), so the delta is (260, 240).
					dynamicDeltas[target][0] = (short) (dynamicPos[target][0] - (px / 2 + BaseRes.getMapOffX(mapName)));
					dynamicDeltas[target][1] = (short) (dynamicPos[target][1] - (py / 2 + BaseRes.getMapOffY(mapName)));
					dynamicStarts[target] = 0;
					dynamicBegins[target] = tick;
				}
				if (dynamicIds[target] > 0) {
					dynamicStarts[target] = tick - dynamicBegins[target];
					if (dynamicStarts[target] > dynamicIds[target]) {
						dynamicStarts[target] = dynamicIds[target];
					}
					// Continuing the example, with duration 10 and 5 ticks gone, x is 600 - 260 +
					// 130 = 470.
					int dx = dynamicDeltas[target][0] * dynamicStarts[target] / dynamicIds[target];
					int dy = dynamicDeltas[target][1] * dynamicStarts[target] / dynamicIds[target];
					x = dynamicPos[target][0] - dynamicDeltas[target][0] + dx;
					y = dynamicPos[target][1] - dynamicDeltas[target][1] + dy;
				}

				short[] offset = clampMapOffset(x, y);
				BaseRes.setMapOffX(mapName, offset[0]);
				BaseRes.setMapOffY(mapName, offset[1]);
				// During a battle, BattleScreen keeps its own copy of the offset, which is updated
				// too.
				if (mapName.equals("battleMap")) {
					BattleScreen.mapOffX = offset[0];
					BattleScreen.mapOffY = offset[1];
				}

				if (dynamicStarts[target] == dynamicIds[target]) {
					// 已经走到终点
					dynamicIds[target] = -1;
					dynamicStarts[target] = -1;
					dynamicBegins[target] = -1;
					dynamicDeltas[target][0] = 0;
					dynamicDeltas[target][1] = 0;
					break;
				}
				done = false;
				break;
			}
			case 6: {	// 对话
				short target = cmdTargets[i];
				// First run: builds the text box. Later runs scroll mode 1 text and, at the end of
				// the duration, either pause for a tap (wait mode 1) or close by themselves (wait
				// mode 0).
				if (textStrings == null || target < 0 || target >= textStrings.length || textIds[target] < 0) {
					break;
				}
				if (textStarts[target] == -1) {    // 第一次执行时初始化文本框
					textStarts[target] = tick;
					textDuration = textDelays[target];

					// Splits on the full-width colon: "A：hello" gives the label "A" and the text
					// "hello"; only the first two parts are used.
					String[] splits = ExtAPI.split(textStrings[target], "：");
					String str;
					if (splits.length > 1) {
						str = splits[1];
						textLabel = splits[0];
					} else {
						str = splits[0];
						textLabel = null;
					}

					currentTextStyle = textStyles[target];
					textPosition = new short[2];
					currentTextMode = textModes[target];
					textIconId = textColors[target];
					textIconAlign = textFlags[target];

					// Percent to pixels: rect {10, 70, 80, 25} on 480 by 320 gives box {48, 224,
					// 384, 80}.
					int boxX = BaseUtil.getScreenW() * textRects[target][0] / 100;
					int boxY = BaseUtil.getScreenH() * textRects[target][1] / 100;
					int longestWidth = BaseUtil.getScreenW() * textRects[target][2] / 100;
					textBox = new short[] { (short) boxX, (short) boxY, (short) longestWidth,
							(short) (BaseUtil.getScreenH() * textRects[target][3] / 100) };
					textPosition[1] = (short) (textBox[1] + 10);

					// The position of the "#" placeholder and the player's name are passed to
					// BaseUtil.replace.
					str = BaseUtil.replace(str, str.indexOf("#"), GameData.playerName);

					if (currentTextMode == 2) {
						DrawHelper.setScrollText(str);
					} else {
						textLines = ExtAPI.split(str, "<br/>");
						if (currentTextMode == 0) {
							// 对话框高度随文字调整
							int h = 0;
							for (int k = 0; k < textLines.length; k++) {
								// Mode 0 sets the height from the wrapped text plus 30. A single
								// short line shrinks the width to the text plus 20, right-aligned
								// first for alignments 1 and 3.
								h = TextUtil.addTextHeight(longestWidth, -20, textLines[k], h);
							}
							h += 30;
							textBox[3] = (short) h;
							if (textLines.length == 1) {
								int strW = BasePaint.getStringWidth(textLines[0]);
								longestWidth -= 20;
								if (strW < longestWidth) {
									if (textIconAlign == 1 || textIconAlign == 3) {
										textBox[0] = (short) TextUtil.alignRight(textLines[0], textBox[0] + textBox[2], -20);
									}
									textBox[2] = (short) (BasePaint.getStringWidth(textLines[0]) + 20);
								}
							}
						}
					}
				}

				if (!waitingFlag) {
					byte curFlags = flags;
					if ((curFlags & 2) == 0) {
						if (currentTextMode == 1) {
							if (textBox != null) {
								short boxH = textBox[3];
								// Mode 1 scrolls up by the box height over the duration: height 80
								// and duration 40 give 40 pixels after 20 ticks, and the text
								// stops 10 pixels below the top.
								int scrolled = (tick - textStarts[target]) * boxH / textIds[target];
								textPosition[1] = (short) (textBox[1] + textBox[3] - scrolled);
								if (textPosition[1] <= textBox[1] + 10) {
									textPosition[1] = (short) (textBox[1] + 10);
								}
							}
						}
						if (tick - textStarts[target] >= textIds[target] && textWaitModes[target] == 1) {
							// 暂停等待点击, 显示继续按钮
							flags = (byte) (curFlags | 2);
							// The button's width is image 3523's width plus 10, plus 6/240 of the
							// screen width. It sits at the box's bottom-right, with the marker
							// sprite centered beside it.
							int w = BaseRes.getResWidth(3523, 0) + 10;
							int tW = BaseUtil.getScreenW() * 6 / 240 + w;
							buttonRect = new short[] {
									(short) LayoutMath.alignEnd(textBox[0], textBox[2], -5, tW),
									(short) TextUtil2.limitHeight(8, textBox[1] + textBox[3], -5),
									(short) tW,
									(short) DrawHelper.getButtonHeight(8) };
							BaseRes.clearSprite("pausespr", false);
							int x = textBox[0] + textBox[2] - 5 - (BaseRes.getResWidth(3526, 0) + tW) / 2;
							int y = textBox[1] + textBox[3];
							int buttonH = DrawHelper.getButtonHeight(8);
							BaseRes.newSprite("pausespr", 3526, x, y - (BaseRes.getResHeight(3526, 0) + buttonH) / 2 - 3, false);
							BaseRes.playSprite("pausespr", 0, -1);
						}
					}
				}

				// Wait mode 0 ends by time, and a resume ends either mode. The box is closed only
				// if it still shows this command's first line, so a newer dialogue's box stays
				// open.
				if (tick - textStarts[target] >= textIds[target] && textWaitModes[target] == 0 || waitingFlag) {
					waitingFlag = false;
					textStarts[target] = -1;

					String[] splits = ExtAPI.split(textStrings[target], "：");
					String str;
					if (splits.length > 1) {
						str = splits[1];
					} else {
						str = splits[0];
					}
					str = BaseUtil.replace(str, str.indexOf("#"), GameData.playerName);
					String[] lines;
					if (currentTextMode == 2) {
						DrawHelper.setScrollText(str);
						lines = null;
					} else {
						lines = ExtAPI.split(str, "<br/>");
					}
					// 仍在显示这段文字时关闭文本框
					if (textLines != null && lines != null && textLines[0].equals(lines[0])) {
						textLines = null;
						textBox = null;
						textPosition = null;
						textLabel = null;
						buttonRect = null;
					}
					break;
				}
				done = false;
				break;
			}
			case 8:	// 结束本段, 执行下一段
				// handleEnd replaces the command tables with the next segment's, so this loop must
				// stop here.
				handleEnd();
				return;
			case 9: {	// 设置动画对象
				short target = cmdTargets[i];
				// Creates the actor if its id is new. Otherwise it updates the existing actor once
				// its animation is back on the loop's first frame.
				if (spriteIdList == null || target < 0 || target >= spriteIdList.length || spriteIdList[target] < 0) {
					break;
				}
				int idx = indexOfShort(spriteIdList[target], actorKeys);
				if (idx < 0) {
					// 创建新的动画对象
					short spxId = spriteIdList[target];
					short spxResId = spriteXs[target];
					String snName = spriteKeys[target];
					byte snState = spriteBindMode[target];
					byte beginFrames = spriteFrameRanges[target][0];
					byte endFrames = spriteFrameRanges[target][1];
					byte rate = spriteBindFlags[target];
					short x = spriteOrigins[target][0];
					short y = spriteOrigins[target][1];
					byte layer = spriteModes[target];

					if (actorKeys == null) {
						actorKeys = new short[50];
						actorOffsets = new short[50][3];
						actorNames = new String[50];
						spriteNames = new String[50];
						actorFrames = new byte[50];
						actorDelays = new byte[50];
						actorPhases = new byte[50];
						actorFrameRanges = new byte[50][2];
						actorPlayed = new byte[50];
						actorExtras = new int[50];
						for (int j = 0; j < actorKeys.length; j++) {
							actorKeys[j] = -1;
						}
					} else if (indexOfShort(-1, actorKeys) < 0) {
						int size = actorKeys.length + 50;
						short[] newKeys = new short[size];
						short[][] newOffsets = new short[size][3];
						String[] newNames = new String[size];
						String[] newSpriteNames = new String[size];
						byte[] newFrames = new byte[size];
						byte[] newPlayed = new byte[size];
						byte[] newDelays = new byte[size];
						byte[][] newRanges = new byte[size][2];
						byte[] newPhases = new byte[size];
						int[] newExtras = new int[size];
						for (int j = 0; j < size; j++) {
							newKeys[j] = -1;
						}
						for (int j = 0; j < actorKeys.length; j++) {
							newKeys[j] = actorKeys[j];
							newOffsets[j] = actorOffsets[j];
							newSpriteNames[j] = spriteNames[j];
							newNames[j] = actorNames[j];
							newFrames[j] = actorFrames[j];
							newPlayed[j] = actorPlayed[j];
							newDelays[j] = actorDelays[j];
							newRanges[j] = actorFrameRanges[j];
							newPhases[j] = actorPhases[j];
							newExtras[j] = actorExtras[j];
						}
						actorKeys = newKeys;
						actorOffsets = newOffsets;
						spriteNames = newSpriteNames;
						actorNames = newNames;
						actorFrames = newFrames;
						actorPlayed = newPlayed;
						actorDelays = newDelays;
						actorFrameRanges = newRanges;
						actorPhases = newPhases;
						actorExtras = newExtras;
					}

					// The sprite is named after its slot, so a reused slot reuses the name of the
					// sprite it replaced.
					int slot = indexOfShort(-1, actorKeys);
					if (slot >= 0) {
						actorKeys[slot] = spxId;
						actorOffsets[slot][0] = x;
						actorOffsets[slot][1] = y;
						actorFrames[slot] = layer;
						actorPlayed[slot] = 0;
						actorNames[slot] = snName;
						actorDelays[slot] = rate;
						actorFrameRanges[slot][0] = beginFrames;
						actorFrameRanges[slot][1] = endFrames;
						actorPhases[slot] = 0;
						actorExtras[slot] = -1;
						String spriteName = "sprite" + slot;
						spriteNames[slot] = spriteName;
						if (actorNames[slot] != null) {
							actorNames[slot].equals("null");
						}
						// The sprite is placed on screen by subtracting the map offset from the
						// actor's map position.
						int cardX = x - BaseRes.getMapOffX(mapName);
						int cardY = y - BaseRes.getMapOffY(mapName);
						BaseRes.newSprite(spriteName, spxResId, cardX, cardY);
						BaseRes.setSpriteInfo(spriteName, spxResId);
						BaseRes.showFrame(spriteName, snState, beginFrames, false);
						// 名字显示的高度
						if (GameData.nameStyle == 1) {
							// Name height depends on GameData.nameStyle: 100 pixels when it is 1,
							// otherwise 80.
							actorOffsets[slot][2] = 100;
						} else {
							actorOffsets[slot][2] = 80;
						}
					}
					break;
				}
				// 等待当前动作回到起始帧
				if (actorDelays[idx] != 0 && BaseRes.getSpriteFrame(spriteNames[idx]) != actorFrameRanges[idx][0]) {
					// Stays pending until a running animation reaches its first frame, so the new
					// action does not cut in mid-loop.
					done = false;
					break;
				}
				BaseRes.playSprite(spriteNames[idx], spriteBindMode[target], -1);
				// A first frame beyond the sprite's frame count falls back to 0.
				if (spriteFrameRanges[target][0] >= BaseRes.getSpriteFrameNum(spriteNames[idx])) {
					spriteFrameRanges[target][0] = 0;
				}
				BaseRes.showFrame(spriteNames[idx], spriteBindMode[target], spriteFrameRanges[target][0], true);
				BaseRes.setSpriteX(spriteNames[idx], spriteOrigins[target][0] - BaseRes.getMapOffX(mapName));
				BaseRes.setSpriteY(spriteNames[idx], spriteOrigins[target][1] - BaseRes.getMapOffY(mapName));
				actorNames[idx] = spriteKeys[target];
				// the command's origin gets the actor's name height, the third entry render reads
				spriteOrigins[target] = new short[] { spriteOrigins[target][0], spriteOrigins[target][1], actorOffsets[idx][2] };
				actorOffsets[idx] = spriteOrigins[target];
				actorFrames[idx] = spriteModes[target];
				actorDelays[idx] = spriteBindFlags[target];
				// The actor now shares this array with the command, so the command's frames decide
				// the loop from here on.
				actorFrameRanges[idx] = spriteFrameRanges[target];
				actorPhases[idx] = 0;
				break;
			}
			case 10: {	// 动画对象移动
				short target = cmdTargets[i];
				// Moves an existing actor in a straight line. A missing actor completes the
				// command without effect.
				if (mapActorIds == null || target < 0 || target >= mapActorIds.length || mapActorIds[target] < 0) {
					break;
				}
				int idx = indexOfShort(mapActorIds[target], actorKeys);
				if (idx < 0) {
					break;
				}
				short targetX = mapActorTargets[target][0];
				short targetY = mapActorTargets[target][1];
				if (mapActorDeltas[target][0] == 0 && mapActorDeltas[target][0] == 0 && mapActorElapsed[target] == -1
						&& mapActorBegins[target] == -1) {
					// First run: measures the delta from where the actor stands and starts the
					// walking animation. From (100, 50) to (300, 50), the delta is (200, 0).
					mapActorDeltas[target][0] = (short) (mapActorTargets[target][0] - actorOffsets[idx][0]);
					mapActorDeltas[target][1] = (short) (mapActorTargets[target][1] - actorOffsets[idx][1]);
					mapActorElapsed[target] = 0;
					mapActorBegins[target] = tick;
					BaseRes.playSprite(spriteNames[idx], mapActorFlags[target], -1);
					BaseRes.showFrame(spriteNames[idx], mapActorFlags[target], mapActorFrames[target][0], true);
					actorFrames[idx] = mapActorDirs[target];
					actorDelays[idx] = mapActorModes[target];
					actorFrameRanges[idx] = mapActorFrames[target];
					actorPhases[idx] = 0;
				}
				if (mapActorStart[target] > 0) {
					mapActorElapsed[target] = tick - mapActorBegins[target];
					if (mapActorElapsed[target] > mapActorStart[target]) {
						mapActorElapsed[target] = mapActorStart[target];
					}
					// Continuing, with duration 20 and 5 ticks gone, x is 300 - 200 + 50 = 150.
					int dx = mapActorDeltas[target][0] * mapActorElapsed[target] / mapActorStart[target];
					int dy = mapActorDeltas[target][1] * mapActorElapsed[target] / mapActorStart[target];
					actorOffsets[idx][0] = (short) (mapActorTargets[target][0] - mapActorDeltas[target][0] + dx);
					actorOffsets[idx][1] = (short) (mapActorTargets[target][1] - mapActorDeltas[target][1] + dy);
				}
				BaseRes.moveSprite(spriteNames[idx], actorOffsets[idx][0] - BaseRes.getMapOffX(mapName),
						actorOffsets[idx][1] - BaseRes.getMapOffY(mapName));
				// At the end, the markers go back to their not-started values and the command
				// completes; a duration of 0 completes on the first run without moving.
				if (mapActorElapsed[target] == mapActorStart[target]) {
					mapActorElapsed[target] = -1;
					mapActorBegins[target] = -1;
					mapActorDeltas[target][0] = 0;
					mapActorDeltas[target][1] = 0;
					break;
				}
				done = false;
				break;
			}
			case 11: {	// 播放动作后移除动画对象
				// Plays the given series once, then removes the actor when it has played and its
				// delay has run out, or at once when the series is negative.
				short target = cmdTargets[i];
				if (sfxIdList == null || target < 0 || target >= sfxIdList.length || sfxIdList[target] < 0) {
					break;
				}
				short actorId = sfxIdList[target];
				int idx = indexOfShort(actorId, actorKeys);
				boolean stop;
				if (idx >= 0) {
					String spriteName = spriteNames[idx];
					if (actorPlayed[idx] != 1 && sfxVolumes[target] >= 0) {
						actorPlayed[idx] = 1;
						// A loop count of 0 plays the series once, and actorPlayed keeps it from
						// being restarted.
						BaseRes.playSprite(spriteName, sfxVolumes[target], 0);
						BaseRes.showFrame(spriteName, sfxVolumes[target], 0, true);
					}
					stop = actorPlayed[idx] == 1 && actorDelays[idx] == 0 || sfxVolumes[target] < 0;
				} else {
					// An actor that does not exist keeps the command pending.
					stop = false;
				}
				if (stop) {
					byte loops = sfxLoops[target];
					// Removes the first actor with this id and frees its sprite, also clearing the
					// resource when the flag is 1.
					if (actorKeys != null) {
						for (int j = 0; j < actorKeys.length; j++) {
							if (actorKeys[j] == actorId) {
								actorKeys[j] = -1;
								BaseRes.clearSprite(spriteNames[j], loops == 1);
								spriteNames[j] = null;
								actorFrames[j] = -1;
								actorPlayed[j] = 0;
								actorPhases[j] = 1;
								actorDelays[j] = 0;
								actorExtras[j] = -1;
								break;
							}
						}
					}
					break;
				}
				done = false;
				break;
			}
			case 12: {	// 显示图片
				short target = cmdTargets[i];
				// First run: shows the image, moving an existing image with the same id or taking
				// a new slot. The command then stays pending until the duration has passed, and
				// then removes the image.
				if (effectids_add_02 != null && target >= 0 && target < effectids_add_02.length
						&& effectids_add_02[target] >= 0) {
					if (effectStarts_01[target] < 0) {
						int idx = indexOfShort(effectids_add_02[target], actorActive);
						if (idx >= 0) {
							actorBoxes[idx][0] = effectRects[target][0];
							actorBoxes[idx][1] = effectRects[target][1];
							actorBoxes[idx][2] = effectRects[target][2];
							actorLayers[idx] = effectModes_add_03[target];
						} else {
							short effectId = effectids_add_02[target];
							short resId = effectTargets_add_03[target];
							short posMode = effectRects[target][0];
							short x = effectRects[target][1];
							short y = effectRects[target][2];
							byte layer = effectModes_add_03[target];
							if (actorActive == null) {
								actorActive = new short[50];
								actorSprites = new short[50];
								actorBoxes = new short[50][3];
								actorLayers = new byte[50];
								for (int j = 0; j < actorActive.length; j++) {
									actorActive[j] = -1;
								}
							} else if (indexOfShort(-1, actorActive) < 0) {
								int size = actorActive.length + 50;
								short[] newActive = new short[size];
								short[] newSprites = new short[size];
								short[][] newBoxes = new short[size][3];
								byte[] newLayers = new byte[size];
								for (int j = 0; j < size; j++) {
									newActive[j] = -1;
								}
								for (int j = 0; j < actorActive.length; j++) {
									newActive[j] = actorActive[j];
									newSprites[j] = actorSprites[j];
									newBoxes[j] = actorBoxes[j];
									newLayers[j] = actorLayers[j];
								}
								actorActive = newActive;
								actorSprites = newSprites;
								actorBoxes = newBoxes;
								actorLayers = newLayers;
							}
							int slot = indexOfShort(-1, actorActive);
							if (slot >= 0) {
								if (resId == 1844) {
									ChannelState.startEffect();
								}
								actorActive[slot] = effectId;
								actorSprites[slot] = resId;
								actorBoxes[slot][0] = posMode;
								actorBoxes[slot][1] = x;
								actorBoxes[slot][2] = y;
								actorLayers[slot] = layer;
								idx = slot;
							} else {
								idx = -1;
							}
						}
						if (idx >= 0) {
							effectStarts_01[target] = tick;
						}
					}
					// Example: shown at tick 40 with duration 25, the image is removed at tick 65.
					if (tick - effectStarts_01[target] < effectDurations_add_01[target]) {
						done = false;
						break;
					}
					// 显示时间到, 移除图片
					short effectId = effectids_add_02[target];
					if (actorActive != null) {
						for (int j = 0; j < actorActive.length; j++) {
							if (actorActive[j] == effectId) {
								actorActive[j] = -1;
								actorSprites[j] = -1;
								actorLayers[j] = 0;
								break;
							}
						}
					}
					effectStarts_01[target] = -1;
				}
				break;
			}
			case 13:
				// startShape always reports done, so a color block setup starts once.
				startShape(cmdTargets[i]);
				break;
			case 14: {	// 选择菜单
				short target = cmdTargets[i];
				// Builds the items from the key bytes; a key-1 item also sets the rewind target.
				// The choice is handled by update.
				if (soundNames != null && target >= 0 && target < soundNames.length && soundNames[target] != null) {
					String[] names = new String[soundKeys[target].length];
					short[] icons = new short[soundKeys[target].length];
					for (int k = 0; k < soundKeys[target].length; k++) {
						names[k] = commandNames[soundKeys[target][k]];
						icons[k] = soundIds[soundKeys[target][k]];
						if (soundKeys[target][k] == 1) {
							targetTick = (short) soundValues[target][k];
						}
					}
					DrawHelper.openMenu(soundNames[target], names, icons, new String[soundKeys.length], 0);
					DrawHelper.menuActive = true;
				}
				break;
			}
			case 15:
				playSound(cmdTargets[i]);
				break;
			case 16:
				BaseRes.stopSound();
				break;
			case 17:
				// Stays pending while showStopSprite finds no prompt to show.
				done = showStopSprite(cmdTargets[i]);
				break;
			case 18:
				startBattle(cmdTargets[i]);
				break;
			default:
				// An unknown type stays pending.
				done = false;
				break;
			}
			if (cmdTypes == null) {
				return;
			}
			if (done) {
				cmdDone[i] = false;
			}
		}
	}

	/**
	 * Starts a battle when none is running; either way the scene slot is used up. It loads the
	 * soldier data on the first battle, loads the battle file and switches to the battle map. The
	 * offset is clamped to the right edge (less margins[1]) and the bottom edge, and the result is
	 * always true.
	 */
	public static boolean startBattle(int i) {
		if (sceneNames != null && sceneNames[i] != null) {
			if (battleName == null) {
				battleName = sceneNames[i];
				// Example: started at tick 100 with length 50, the cutscene pauses from tick 150.
				battleEndTick = tick + sceneTicks[i];
				BaseRes.clearMap(mapName, false);
				if (!battleStarted) {
					battleStarted = true;
					BaseIO.openDis("/script/scriptSoldier.sc", "soldier");
					SoldierData.readSoldiers("soldier");
					BaseIO.closeDis("soldier");
					SoldierView.init();
				}
				BattleScreen.battleMode = 6;
				BaseIO.openDis("/script/" + sceneNames[i], "fight");
				BattleScreen.loadBattleFile("fight");
				BaseIO.closeDis("fight");
				mapName = "battleMap";
				currentMapId = 0;
				// 限制在战斗地图范围内
				if (BattleScreen.mapOffX + screenW > BattleScreen.mapWidth - BattleScreen.margins[1]) {
					BattleScreen.mapOffX = BattleScreen.mapWidth - BattleScreen.margins[1] - screenW;
				}
				int bottom = BattleScreen.mapOffY + screenH;
				int mapHeight = BattleScreen.mapHeight;
				if (bottom > mapHeight) {
					BattleScreen.mapOffY = mapHeight - screenH;
				}
				BaseRes.setMapOffX(mapName, BattleScreen.mapOffX);
				BaseRes.setMapOffY(mapName, BattleScreen.mapOffY);
			}
			sceneNames[i] = null;
			sceneTicks[i] = -1;
		}
		return true;
	}

	// 把色块设置放入绘制列表
	public static boolean startShape(int i) {
		// Turns a color block setup into a live block from the current tick to the current tick
		// plus its length, reusing a free entry or growing by 100. The setup slot is freed, and
		// the result is always true.
		if (cameraIds != null && i >= 0 && i < cameraIds.length && cameraIds[i] > -100) {
			short start = tick;
			// Example: length 20 at tick 100 gives end tick 120.
			short end = (short) (cameraStarts[i] + start);
			byte layer = cameraModes[i];
			int color = cameraIds[i];
			byte alphaFrom = cameraFlags[i];
			byte alphaTo = cameraExtras[i];
			short[] fromRect = cameraPosA[i];
			short[] toRect = cameraPosB[i];
			int idx;
			if (actorIds == null) {
				actorIds = new int[100];
				actorRects = new short[100][];
				actorFromRects = new short[100][];
				actorToRects = new short[100][];
				actorStartTicks = new short[100];
				actorEndTicks = new short[100];
				actorKinds = new byte[100];
				actorEasing = new byte[100];
				actorMoveModes = new byte[100];
				actorEndFlags = new byte[100];
				for (int j = 0; j < actorIds.length; j++) {
					actorIds[j] = -100;
				}
				idx = 0;
			} else {
				idx = BaseMath.isContains(-100, actorIds);
				if (idx < 0) {
					int size = actorIds.length + 100;
					idx = actorIds.length;
					int[] newIds = new int[size];
					short[][] newRects = new short[size][];
					short[][] newFromRects = new short[size][];
					short[][] newToRects = new short[size][];
					short[] newStarts = new short[size];
					short[] newEnds = new short[size];
					byte[] newKinds = new byte[size];
					byte[] newEasing = new byte[size];
					byte[] newEndFlags = new byte[size];
					byte[] newMoveModes = new byte[size];
					for (int j = 0; j < size; j++) {
						newIds[j] = -100;
					}
					for (int j = 0; j < actorIds.length; j++) {
						newIds[j] = actorIds[j];
						newRects[j] = actorRects[j];
						newFromRects[j] = actorFromRects[j];
						newToRects[j] = actorToRects[j];
						newStarts[j] = actorStartTicks[j];
						newEnds[j] = actorEndTicks[j];
						newKinds[j] = actorKinds[j];
						newEasing[j] = actorEasing[j];
						newMoveModes[j] = actorMoveModes[j];
						newEndFlags[j] = actorEndFlags[j];
					}
					actorIds = newIds;
					actorRects = newRects;
					actorFromRects = newFromRects;
					actorToRects = newToRects;
					actorStartTicks = newStarts;
					actorEndTicks = newEnds;
					actorKinds = newKinds;
					actorEasing = newEasing;
					actorMoveModes = newMoveModes;
					actorEndFlags = newEndFlags;
				}
			}
			if (idx >= 0) {
				actorIds[idx] = color;
				actorRects[idx] = fromRect;
				// the start rectangle is a copy of its own, as the current one moves each tick
				fromRect = new short[] { fromRect[0], fromRect[1], fromRect[2], fromRect[3] };
				actorFromRects[idx] = fromRect;
				actorToRects[idx] = toRect;
				actorStartTicks[idx] = start;
				actorEndTicks[idx] = end;
				actorKinds[idx] = layer;
				actorMoveModes[idx] = alphaFrom;
				actorEndFlags[idx] = alphaTo;
				// The current alpha starts at the start alpha, so the first frame drawn matches
				// the setup.
				actorEasing[idx] = alphaFrom;
			}
			cameraIds[i] = -100;
			cameraPosA[i] = null;
			cameraPosB[i] = null;
			return true;
		}
		return true;
	}

	public static boolean handleEnd() {
		// Ends the current segment and decodes the next one, or ends playback when none is left;
		// the map is kept when clearFlag is not 1 or the page status is 14.
		resetScene();
		if (clearFlag == 1 && PageMain.getStatus() != 14) {
			BaseRes.clearMap(mapName, false);
		}
		runCommands(partIndex);
		return true;
	}

	public static boolean playSound(int i) {
		// Plays the sound stored at slot i, if any, with its stored value; the result is always
		// true.
		if (sfxNames != null && sfxNames[i] != null) {
			BaseRes.playSound(sfxNames[i], sfxVolumes2[i]);
		}
		return true;
	}

	// 暂停并显示提示动画
	public static boolean showStopSprite(int i) {
		// Pauses playback by setting bit 2, then creates and loops the prompt sprite at its stored
		// position. The slot is cleared so it shows only once; false means there was nothing to
		// show.
		if (stopIds != null && i >= 0 && i < stopIds.length && stopIds[i] > 0) {
			flags |= 2;
			String spriteName = overlaySprite = "stop" + stopIds[i];
			overlayIndex = stopFlags[i];
			BaseRes.newSprite(spriteName, stopIds[i], stopRects[i][0], stopRects[i][1]);
			BaseRes.playSprite(overlaySprite, stopModes[i], -1);
			stopIds[i] = -1;
			stopRects[i] = null;
			stopModes[i] = -1;
			stopFlags[i] = -1;
			return true;
		}
		return false;
	}

	public static void setNextState(int state) {
		// Read when the last segment ends or when playback is skipped, so it needs to be set
		// before either happens.
		nextState = (byte) state;
	}
}
