package valneRen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.gameHD.CityHudScreen;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GameDialogUi;
import valneRen.game.GameMenuPage;
import valneRen.game.GeneralPanel;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.game.SupportPanel;
import valneRen.game.UserAgreement;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.RolePanel;

/**
 * Runs the client as the host does, against the game-server stand-in on a free loopback port: each
 * frame PageMain.run(), PageMain.draw(), BaseInput.endFrame(), with keys, taps and confirmed text
 * handed to BaseInput as the launcher hands them. start() must run before any client class loads
 * (each test class gets its own JVM).
 */
final class JobHarness {

    /** Key bits as the launcher hands them. */
    static final int KEY_DOWN = 2, KEY_RIGHT = 8, KEY_OK = 65536, KEY_LEFT_SOFT = 0x20000;

    static server.GameServer server;
    static int port;

    private JobHarness() {
    }

    /** Starts the server stand-in and points the client at it; record stores go to a new temp folder. */
    static void start() throws IOException {
        if (server != null) {
            return;
        }
        while (server == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            server = new server.GameServer(port, null);
            try {
                server.start();
            } catch (java.net.BindException e) {
                server = null; // another test's JVM took the port meanwhile: another one
            }
        }
        System.setProperty("java.awt.headless", "true");
        System.setProperty("server.port", String.valueOf(port));
        File rms = Files.createTempDirectory("rms").toFile();
        rms.deleteOnExit();
        System.setProperty("rms.dir", rms.getPath());
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * One frame as the launcher runs it. A launcher frame stands for 40 ms (its setting frame.ms): what
     * the frame left of them is not waited for, the client's and the server stand-in's clocks are moved
     * ahead by it; while a reply, a download or a resource pack is on its way (those take real time), a
     * short pause lets it come in instead.
     */
    static void frame() {
        long start = System.currentTimeMillis();
        PageMain.run();
        PageMain.draw();
        BaseInput.endFrame();
        if (nothingOnItsWay()) {
            passTime(40 - (System.currentTimeMillis() - start));
        } else {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Moves the client's clock and the server stand-in's ahead by ms, as time that passed (ahead only). */
    static void passTime(long ms) {
        if (ms > 0) {
            BaseUtil.moveClockAhead(ms);
            try {
                Field shift = Class.forName("server.Game").getDeclaredField("clockShiftMs");
                shift.setAccessible(true);
                shift.setLong(null, shift.getLong(null) + ms);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server stand-in's clock. */
    static long serverNow() {
        try {
            Method now = Class.forName("server.Game").getDeclaredMethod("now");
            now.setAccessible(true);
            return (Long) now.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** No HTTP request (game endpoint, passport, download) and no resource pack of the engine's on its way. */
    static boolean nothingOnItsWay() {
        if (!((Map<?, ?>) field(BaseIO.class, "pending")).isEmpty() || !((Set<?>) field(BaseRes.class, "loading")).isEmpty()) {
            return false;
        }
        Map<?, ?> packs = (Map<?, ?>) field(BaseExt.class, "packs");
        synchronized (packs) {
            for (Object p : packs.values()) {
                if ((Integer) p >= 0 && (Integer) p < 100) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs frames until cond holds; fails after three times ms milliseconds (ms is the time on an idle
     * machine; the build runs many test machines at once, and a loaded one draws its frames slower).
     */
    static void until(String what, long ms, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + ms * 3;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // a box still up (a request's loading box, or its time-out message) tells an answer that never came
                // from a tap the page did not take
                throw new AssertionError("timed out waiting for: " + what + " (status " + PageMain.getStatus()
                        + ", login state " + LoginScreen.state + (DrawHelper.waiting ? ", a loading box up" : "")
                        + (DrawHelper.dialogShowing ? ", a box: " + DrawHelper.messageText : "") + ")");
            }
            frame();
        }
    }

    /**
     * Sets the server stand-in's clock ahead of the machine's so that it stands at timeOfDay (ms after
     * midnight, negative before it) now; returns the shift. Ahead only: the client moves its clock to the
     * server's at login, and a list whose last key press it then reads as later waits for that time.
     */
    static long shiftClockTo(long timeOfDay) {
        long day = 24 * 3600000L;
        long shift = Math.floorMod(timeOfDay - System.currentTimeMillis() % day, day);
        System.setProperty("server.clockShiftMs", String.valueOf(shift));
        return shift;
    }

    /** Runs frames for ms milliseconds of the game's time (real time while a reply is on its way). */
    static void runFor(long ms) {
        long end = BaseUtil.getCurTime() + ms;
        // a page reads the clock as its frame begins: the last frame begins within a frame's 40 ms of end, one more
        // if a loaded machine's frame began before that (a tap's press counts by time: DrawHelper.PRESS_MILLIS)
        for (long begun = BaseUtil.getCurTime(); BaseUtil.getCurTime() < end || begun < end - 40; ) {
            begun = BaseUtil.getCurTime();
            frame();
        }
    }

    /** A tap (press, then release a frame later), then the frames a lit press takes to count. */
    static void tap(int x, int y) {
        BaseInput.pointerPressed(x, y);
        frame();
        BaseInput.pointerReleased(x, y);
        frame();
        runFor(250);
    }

    /** A key pressed and released, then the frames a held-key repeat guard takes. */
    static void key(int bit) {
        BaseInput.keyPressed(bit);
        frame();
        BaseInput.keyReleased(bit);
        runFor(200);
    }

    /** The user confirms text in an input field. */
    static void text(String field, String value) {
        BaseInput.textEntered(field, value);
    }

    /** Moves the focus of a command list down to item index and presses OK on it. */
    static void choose(String list, int index) {
        for (int i = 0; i < 30 && CityBattleScreen.getByteAttr(list) != index; i++) {
            key(KEY_DOWN);
        }
        if (CityBattleScreen.getByteAttr(list) != index) {
            throw new AssertionError("item " + index + " of " + list + " not reached");
        }
        key(KEY_OK);
    }

    /** Closes an open message box with its first (OK) button. */
    static void closeMessage() {
        int[] r = DrawHelper.buttonRect(0, 2);
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** Ticks the box of the agreement page shown and agrees. */
    static void agree() {
        until("agreement page", 20000, () -> UserAgreement.state == 1 && UserAgreement.textRect != null);
        if (DrawHelper.dialogShowing) {
            closeMessage();
        }
        int[] box = UserAgreement.textRect;
        tap(box[0] + box[2] - 4, box[1] + box[3] / 2);
        int[] ok = UserAgreement.agreeButtonRect;
        tap(ok[0] + 4, ok[1] + ok[3] / 2);
    }

    /** Start-up as a new user: logos and loading, the privacy agreement, the logo page tapped: the login form. */
    static void toLoginPage() {
        until("login screen", 20000, () -> PageMain.getStatus() == 71 && LoginScreen.state == 1
                && UserAgreement.state == 1);
        agree();
        until("logo page", 5000, () -> LoginScreen.loginMode == 9 && LoginScreen.backRect != null);
        tap(400, 400);
        until("login form", 5000, () -> LoginScreen.loginMode == 1);
    }

    /** On the login form: registers account/password with a real name, which logs in: the server list. */
    static void register(String account, String password) {
        choose(LoginScreen.loginListKey, 4);
        until("register form", 10000, () -> LoginScreen.state == 2 && LoginScreen.bodyState == 1);
        text("regeditAccountInput", account);
        text("regeditpasswordInput", password);
        text("regeditpasswordagain", password);
        choose(LoginScreen.registerListKey, 3);
        text("regeditrealname", "\u5f20\u4e09");
        text("regeditidnum", "11010519491231002X");
        choose(LoginScreen.registerListKey, 8);
        until("confirm box", 5000, () -> DrawHelper.dialogShowing);
        closeMessage();
        until("registered", 10000, () -> LoginScreen.registered);
    }

    /** On the login form: logs in with account and password (the passport login). */
    static void logIn(String account, String password) {
        text("beginAccountInput", account);
        text("beginpasswordInput", password);
        choose(LoginScreen.loginListKey, 3);
    }

    /** Waits for the server list and picks its first server: the role page of a new account. */
    static void pickServer() {
        until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        tap(LoginScreen.pageRect[0] + 5, LoginScreen.pageRect[1] + 5);
    }

    /** On the role page: agrees, chooses a country and enters the game with the diced name. */
    static void createPlayer() {
        openRoleForm();
        finishRoleForm();
    }

    /** After picking the server: the role page, its agreement taken, until the role form shows. */
    static void openRoleForm() {
        until("role page", 15000, () -> LoginScreen.state == 3);
        agree();
        until("role form", 5000, () -> LoginScreen.loadState2 == 1);
    }

    /** On the role form: its country button, the country confirmed, then the form's enter-game button. */
    static void finishRoleForm() {
        choose(LoginScreen.comListCreateRole, 4);
        until("country page", 10000, () -> LoginScreen.state == 6);
        key(KEY_OK);
        until("back on the role page", 5000, () -> LoginScreen.state == 3);
        choose(LoginScreen.comListCreateRole, 7);
    }

    /** The reusable start: a new user starts the client, registers, logs in, picks the server, creates a player. */
    static void newPlayer(String account, String password) {
        toLoginPage();
        register(account, password);
        pickServer();
        createPlayer();
    }

    /** Makes an account on the passport service (for jobs that start from an existing account). */
    static void makeAccount(String account, String password) throws IOException, InterruptedException {
        String q = "username=" + enc(account) + "&password=" + enc(password) + "&repeatPassword=" + enc(password)
                + "&realName=" + enc("\u5f20\u4e09");
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + port + "/system/user/register.action?" + q)).build(),
                HttpResponse.BodyHandlers.ofString());
        if (r.statusCode() != 200) {
            throw new IOException("register " + account + ": " + r.statusCode());
        }
    }

    /**
     * Another player's client makes his role: his account on the passport service, then one post to
     * the game endpoint with his login (4096: account, password) and his new role (code 4102: name,
     * side, head; 4103: name, mode, side, country id) with the body given.
     */
    static void otherRole(String account, String password, int code, byte[] create)
            throws IOException, InterruptedException {
        makeAccount(account, password);
        ByteArrayOutputStream login = new ByteArrayOutputStream();
        DataOutputStream l = new DataOutputStream(login);
        l.writeUTF(account);
        l.writeUTF(password);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(body);
        b.writeShort(4096);
        b.writeInt(login.size());
        b.write(login.toByteArray());
        b.writeShort(code);
        b.writeInt(create.length);
        b.write(create);
        HttpResponse<byte[]> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + port + "/kingWapServer/HttpClient"))
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        if (r.statusCode() != 200) {
            throw new IOException("role of " + account + ": " + r.statusCode());
        }
        serverRole(account);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }


    /**
     * On the fief page of a new player: skips the guide, then closes the day's check-in page, which
     * opens itself after the guide on the client's first day in the game, by its return.
     */
    static void skipGuide() {
        if (CheckInPage.lastUpdate != 0L) {
            // the client has had the day's check-in already (its data came): the page opens on a day's first check
            skipGuideOnly();
            return;
        }
        skipGuideToCheckIn();
        closeCheckIn();
    }

    /** The day's check-in page that opens after the guide: waits for it and taps its return, as a player does. */
    static void closeCheckIn() {
        checkInShown();
        int[] r = CheckInPage.returnRect;
        for (int i = 0; i < 3 && PageMain.getStatus() == 82; i++) {
            tap(r[0] + 8, r[1] + 8);
            runFor(300);
        }
        until("back from the check-in page", 3000, () -> PageMain.getStatus() == 9);
    }

    /** Waits for the day's check-in page, drawn with its return. */
    static void checkInShown() {
        until("the day's check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0 && !CheckInPage.loading && CheckInPage.returnRect != null);
    }

    /**
     * On the fief page of a new player: taps the guide's skip button, then the screen until the
     * guide's closing words end it; waits for the day's check-in page that then opens.
     */
    static void skipGuideToCheckIn() {
        skipGuideOnly();
        checkInShown();
    }

    /** On the fief page of a new player: taps the guide's skip button, then the screen until the guide ends. */
    static void skipGuideOnly() {
        until("the guide's first page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive
                && NewHandGuide.mainStage == 1 && NewHandGuide.tutorialStep == 1);
        tap(ButtonDrawer.getButtonX("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1") + 4,
                ButtonDrawer.getButtonY("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1") + 4);
        for (int i = 0; i < 20 && NewHandGuide.guideActive; i++) {
            tap(GameDialogUi.screenWidth / 2, GameDialogUi.screenHeight / 2);
        }
        if (NewHandGuide.guideActive) {
            throw new AssertionError("the guide is still on: " + guideState());
        }
    }


    /** On the fief page: opens the main menu with the left soft key, its root entry root, then entry of its submenu. */
    static void menu(int root, int entry) {
        key(KEY_LEFT_SOFT);
        // a loaded machine may still be settling the page, whose frame then reads no key: press again
        for (int i = 0; i < 3 && FiefMapPage.state != 3; i++) {
            runFor(1000);
            if (FiefMapPage.state != 3) {
                key(KEY_LEFT_SOFT);
            }
        }
        until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        choose(CityMap.itemKeys[0], root);
        int sub = CityMap.currentIndex;
        if (sub <= 0) {
            throw new AssertionError("root entry " + root + " opened no submenu");
        }
        choose(CityMap.itemKeys[sub], entry);
    }

    /**
     * Whether pixel p shows text of colour rgb. Text is drawn anti-aliased, and the thin strokes of the CJK font a
     * player has (fonts-wqy-microhei) need not cover a pixel whole: a pixel off rgb by at most 32 in each channel counts.
     */
    static boolean textColour(int p, int rgb) {
        return Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) <= 32 && Math.abs((p >> 8 & 255) - (rgb >> 8 & 255)) <= 32
                && Math.abs((p & 255) - (rgb & 255)) <= 32;
    }

    /** How many pixels of the screen's rectangle (x, y, w, h), clipped to the screen, show text of colour rgb (textColour). */
    static int textPixels(int rgb, int x, int y, int w, int h) {
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        int n = 0;
        for (int j = Math.max(0, y); j < Math.min(screen.getHeight(), y + h); j++) {
            for (int i = Math.max(0, x); i < Math.min(screen.getWidth(), x + w); i++) {
                n += textColour(screen.getRGB(i, j), rgb) ? 1 : 0;
            }
        }
        return n;
    }

    /** A field of an object of the server stand-in, whose state is package-private (what the server keeps for a role), or a class's static field. */
    static Object field(Object o, String name) {
        try {
            // a class: its static field
            Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o instanceof Class ? null : o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a field of an object of the server stand-in. */
    static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new object of a class of the server stand-in (its private no-argument constructor). */
    static Object make(String cls) {
        try {
            java.lang.reflect.Constructor<?> c = Class.forName(cls).getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The role the server stand-in keeps for an account. */
    static Object serverRole(String account) {
        for (Object role : ((Map<?, ?>) field(field(server, "world"), "roles")).values()) {
            if (account.equals(field(role, "account"))) {
                return role;
            }
        }
        throw new AssertionError("no role of " + account + " on the server");
    }


    /** On the fief page: System -> Help, then the help menu's "log in" entry: the login page (status 4). */
    static void backToLoginPage() {
        menu(9, 4);
        until("the help menu", 3000, () -> PageMain.getStatus() == 62 && GameMenuPage.state == 0);
        choose("maimenu", 5);
        until("the login page", 3000, () -> PageMain.getStatus() == 4 && LoginFlow.nextPage == 0);
    }

    /**
     * From the fief page: back to the login page, logs in again, declines the bind question and picks
     * the server (the game login tells the client his role, bag and gold again): the world map.
     */
    static void logInAgain(String account, String password) {
        backToLoginPage();
        logInFromGame(account, password);
    }

    /** From the login page reached in the game: logs in, declines the bind question and picks the server: the world map. */
    static void logInFromGame(String account, String password) {
        text("account", account);
        text("passWord", password);
        choose(LoginFlow.mainMenuKey, 3);
        until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        key(0x40000);
        until("the server rows", 5000, () -> GameUtil.getRowCount("LoginPartition") > 0);
        key(KEY_OK);
        until("the world map", 15000, () -> PageMain.getStatus() == 6);
        runFor(1500);
    }

    /** On the fief page: Role, Info; takes the daily subsidy; back to the fief page with the menu closed. */
    static void takeSubsidy() {
        runFor(500);
        menu(1, 0);
        until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "receiveSalary") > 0);
        runFor(500);
        tapGroupButton("roleInfoPanelCommandList", "receiveSalary");
        until("the subsidy taken", 5000, () -> !CountryData.ownCountryName.isEmpty());
        until("the server's message", 5000, () -> DrawHelper.dialogShowing);
        int[] r = DrawHelper.buttonRect(0, 1);
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the main menu is still open where it was left: the back key closes it level by level
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            key(0x40000);
        }
    }

    /** Taps the middle of a rectangle (x, y, w, h). */
    static void tapRect(short[] r) {
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** Taps the middle of a rectangle (x, y, w, h) given as int[]. */
    static void tapRect(int[] r) {
        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** Taps an item of a CityBattleScreen layout group (its top left corner + 5). */
    static void tapItem(String group, String name) {
        tap(CityBattleScreen.lookupValue(group, name) + 5, CityBattleScreen.findIdByPair(group, name) + 5);
    }

    /** Taps a button of a ButtonDrawer command group. */
    static void tapGroupButton(String group, String name) {
        tap(ButtonDrawer.getButtonX(group, name) + 4, ButtonDrawer.getButtonY(group, name) + 4);
    }

    /** The server stand-in's city of this id. */
    static Object serverCity(long id) {
        for (Object m : (java.util.List<?>) field(field(server, "world"), "cities")) {
            if ((Long) field(m, "id") == id) {
                return m;
            }
        }
        throw new AssertionError("no city " + id);
    }

    /** A city of the role's country more than 600 from its capital (no gate of it), the nearest such. */
    static long innerCity(String account) {
        long country = (Long) field(serverRole(account), "countryId");
        Object capital = null;
        for (Object c : (java.util.List<?>) field(field(server, "world"), "countries")) {
            if ((Long) field(c, "id") == country) {
                capital = serverCity((Short) field(c, "capital"));
            }
        }
        short cx = (Short) field(capital, "x");
        short cy = (Short) field(capital, "y");
        long best = -1;
        double bestD = 1e9;
        for (Object m : (java.util.List<?>) field(field(server, "world"), "cities")) {
            double d = Math.hypot((Short) field(m, "x") - cx, (Short) field(m, "y") - cy);
            if ((Long) field(m, "countryId") == country && d > 600 && d < bestD) {
                bestD = d;
                best = (Long) field(m, "id");
            }
        }
        return best;
    }

    /** On the world map: holds the arrow keys until the city with this id is in the middle of the screen. */
    static void scrollToCity(long id) {
        short tx = (short) ((Short) field(serverCity(id), "x") / 10);
        short ty = (short) ((Short) field(serverCity(id), "y") / 10);
        int targetX = tx * 64 - GameDialogUi.screenWidth / 2;
        int targetY = ty * 64 - GameDialogUi.screenHeight / 2;
        if (CityMap.offsetX < targetX) {
            BaseInput.keyPressed(KEY_RIGHT);
            until("the city in view", 20000, () -> CityMap.offsetX >= targetX);
            BaseInput.keyReleased(KEY_RIGHT);
        }
        if (CityMap.offsetY < targetY) {
            BaseInput.keyPressed(KEY_DOWN);
            until("the city in view", 20000, () -> CityMap.offsetY >= targetY);
            BaseInput.keyReleased(KEY_DOWN);
        }
        // a city west of the view: the left arrow (4)
        if (CityMap.offsetX > targetX + GameDialogUi.screenWidth / 2) {
            BaseInput.keyPressed(4);
            until("the city in view", 20000, () -> CityMap.offsetX <= targetX);
            BaseInput.keyReleased(4);
        }
        runFor(500);
    }

    /** On the city page: taps item k of its tab bar ('citymenu'). */
    static void tapCityTab(int k) {
        int i = CityBattleScreen.indexOfName("citymenu");
        int x = CityBattleScreen.offsets[i][k] - CityBattleScreen.tabScrollX[i];
        tap(x + CityBattleScreen.getTabItemWidth(i, k) / 2,
                SupportPanel.areaRect[1] - 5 + CityBattleScreen.getTabItemHeight(i, k) / 2);
        until("tab " + k, 3000, () -> SupportPanel.currentTab == k);
        runFor(300);
    }

    /** From the fief page: Military -> 俘虏 in the main menu (the city page's prison tab), then its sixth tab, the garrison. */
    static void openGarrisonTab() {
        menu(2, 3);
        until("the prison tab", 5000, () -> PageMain.getStatus() == 12 && valneRen.game.BuildPage.pageIndex == 4);
        runFor(300);
        int i = CityBattleScreen.indexOfName("fTab");
        tap(CityBattleScreen.offsets[i][5] - CityBattleScreen.tabScrollX[i] + CityBattleScreen.getTabItemWidth(i, 5) / 2,
                CityBattleScreen.slotCoords[i][1] - 1 + CityBattleScreen.getTabItemHeight(i, 5) / 2);
    }

    /** From the fief page: Affairs -> Cities in the main menu, and his first city: the city page. */
    static void openOwnCityPage() {
        runFor(500);
        menu(3, 0);
        choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        until("the city page", 10000, () -> PageMain.getStatus() == 10);
        runFor(500);
    }

    /** On the world map: his city's panel, its "into fief" button: the fief page. */
    static void intoOwnFief() {
        tapCity(CityData.cities[0]);
        runFor(300);
        tapPanelButton("intocityfief");
        until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        runFor(500);
    }

    /** On a city's panel over the world map: taps its button named name. */
    static void tapPanelButton(String name) {
        tap(CityBattleScreen.handleLocalKey("cityinfo", name) + 4, GameUtil.getButtonY("cityinfo", name) + 4);
    }

    /** On the world map: the engine stand-in's buffer map holds the tiles at map pixel (x, y) (its blocks of 10 x 10 tiles). */
    static boolean tilesHeld(int x, int y) {
        Object map = ((Map<?, ?>) field(BaseRes.class, "maps")).get(CityMap.mapName);
        return ((Map<?, ?>) field(map, "blocks")).containsKey((long) (x / 640) << 32 | y / 640);
    }

    /** From the fief page, System -> World map in the main menu: the world map around the player's city. */
    static void toWorldMap() {
        runFor(500);
        menu(9, 0);
        until("the world map", 5000, () -> PageMain.getStatus() == 6 && CityMap.gameMode == 0);
        runFor(1000);
    }

    /** From the fief page, System -> World map, and a tap on the city with the given id: its panel. */
    static void openCityPanel(long id) {
        toWorldMap();
        tapCity(id);
        runFor(300);
    }

    /** From the fief page: the world map, and its attack button: the expedition page (status 15). */
    static void openExpeditionPage() {
        toWorldMap();
        tapRect(CityHudScreen.attackRect);
        until("the expedition page", 5000, () -> PageMain.getStatus() == 15);
        runFor(500);
    }

    /** On the world map: taps the city with the given id: its panel opens. */
    static void tapCity(long id) {
        int i = 0;
        while (CityMap.cityIds2[i] != id) {
            i++;
        }
        short[] p = CityMap.cityPositions[i];
        tap(p[0] * 64 - CityMap.offsetX + 64, p[1] * 64 - CityMap.offsetY + 32);
        // and its own city info (4888, pendingAction 1), on which the panel is laid out again: a tap lit before it
        // comes counts on the new layout's buttons
        until("the city panel", 3000, () -> CityMap.gameMode == 4 && CityMap.subState == 1 && SupportPanel.pendingAction == -1);
    }

    /**
     * On the world map: the nearest city east of the player's, on its row of the server's city grid,
     * brought into view with the right arrow and tapped: its panel opens. Gives its id.
     */
    static long tapCityEast() {
        long home = CityData.cities[0];
        int east = -1;
        for (int i = 0; i < CityMap.cityPositions.length; i++) {
            short[] p = CityMap.cityPositions[i];
            if (p != null && p[1] == CityData.getY(home) && p[0] > CityData.getX(home)
                    && (east < 0 || p[0] < CityMap.cityPositions[east][0])) {
                east = i;
            }
        }
        long id = CityMap.cityIds2[east];
        int targetX = CityMap.cityPositions[east][0] * 64 - 400;
        BaseInput.keyPressed(KEY_RIGHT);
        until("the city east in view", 15000, () -> CityMap.offsetX >= targetX);
        BaseInput.keyReleased(KEY_RIGHT);
        runFor(500);
        tapCity(id);
        return id;
    }

    /** The guide's stage and the step counters its stages move on. */
    static String guideState() {
        return NewHandGuide.mainStage + "/" + NewHandGuide.tutorialStep + "/" + NewHandGuide.subStep + "/"
                + NewHandGuide.cityStep + "/" + NewHandGuide.militaryStep + "/" + NewHandGuide.recruitStep + "/"
                + NewHandGuide.soldierStep + "/" + NewHandGuide.battleStep + "/" + NewHandGuide.guideActive;
    }

    /**
     * Plays the new-hand guide as a player does, until stop holds or the guide ends: each step taps
     * what the guide points at (the continue button of the first page, on stage 4 the general
     * panel's recruit button (step 7) and the recruit card's button (step 8), the highlighted
     * target, the step's rectangle, else the screen to go on from a typed text), or waits for a
     * timed step (a building going up, the battle). Fails at a step that nothing moves on.
     */
    static void playGuide(BooleanSupplier stop) {
        while (NewHandGuide.guideActive && !stop.getAsBoolean()) {
            String before = guideState();
            runFor(300);
            if (!before.equals(guideState())) {
                continue;
            }
            java.util.List<int[]> points = new java.util.ArrayList<>();
            if (NewHandGuide.mainStage == 1 && NewHandGuide.tutorialStep == 1) {
                points.add(new int[]{ButtonDrawer.getButtonX("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0") + 4,
                        ButtonDrawer.getButtonY("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0") + 4});
            }
            int[] b = NewHandGuide.mainStage != 4 ? null : NewHandGuide.recruitStep == 7
                    ? GeneralPanel.recruitButtonRect : NewHandGuide.recruitStep == 8 ? GeneralPanel.getRecruitRect() : null;
            if (b != null) {
                points.add(new int[]{b[0] + b[2] / 2, b[1] + b[3] / 2});
            }
            short[] t = NewHandGuide.targetRect;
            if (t != null) {
                points.add(new int[]{t[0] + t[2] / 2, t[1] + t[3] / 2});
            }
            short[] r = NewHandGuide.stepRect;
            points.add(new int[]{r[0] + r[2] / 2, r[1] + r[3] / 2});
            points.add(new int[]{GameDialogUi.screenWidth / 2, GameDialogUi.screenHeight / 2});
            boolean moved = false;
            for (int[] p : points) {
                for (int i = 0; i < 3 && !moved; i++) {
                    tap(p[0], p[1]);
                    moved = !before.equals(guideState());
                }
                if (moved) {
                    break;
                }
            }
            long end = System.currentTimeMillis() + 30000;
            while (!moved && System.currentTimeMillis() < end) {
                frame();
                moved = !before.equals(guideState());
            }
            if (!moved) {
                throw new AssertionError("the guide stopped at " + guideState());
            }
        }
    }

    /** Another player's client on the game endpoint, logged in (4096) under its own session: posts frames, reads the answers. */
    static final class OtherClient {
        private final HttpClient http = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build();

        OtherClient(String account, String password) throws IOException, InterruptedException {
            ByteArrayOutputStream login = new ByteArrayOutputStream();
            DataOutputStream l = new DataOutputStream(login);
            l.writeUTF(account);
            l.writeUTF(password);
            post(4096, login.toByteArray(), 4096);
        }

        /** Posts a frame of code with body (code 0: an empty poll); gives the bodies of the reply's frames of code want. */
        java.util.List<java.io.DataInputStream> post(int code, byte[] body, int want) throws IOException, InterruptedException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            if (code != 0) {
                d.writeShort(code);
                d.writeInt(body.length);
                d.write(body);
            }
            byte[] reply = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/kingWapServer/HttpClient"))
                    .POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray())).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(reply));
            java.util.List<java.io.DataInputStream> frames = new java.util.ArrayList<>();
            while (in.available() > 0) {
                int c = in.readShort();
                byte[] f = new byte[in.readInt()];
                in.readFully(f);
                if (c == want) {
                    frames.add(new java.io.DataInputStream(new java.io.ByteArrayInputStream(f)));
                }
            }
            return frames;
        }
    }
}
