/*
 * Runs a three-screen laser pointer app inside one RelativeLayout root: a start menu with two
 * tiles, a list of three pointers with a coin counter, lock icons and unlock dialogs, and a laser
 * screen with a color picker and sound and vibration toggles. screenState records which screen is
 * up, and gameStatus tells startGame whether to build the list or only show it again. Each layout
 * method turns the screen size into pixel bounds first, the load methods then decode bitmaps at
 * those sizes, and addImage places views at those bounds. Shared preferences keep the coins, the
 * unlock mask, both toggles and the shared flag. Listener objects receive this activity and call
 * back into its package-private methods.
 */
package laser.pointer.laser.simulator.laserpointersimulator.laser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bubble.shooter.bubble_shooter.game.bubbleshooter.BubbleShooter;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class LaserPointerSimulator extends Activity implements ShareResultListener {
    /**
     * Bit for each pointer in blockedMask. A set bit means that pointer is unlocked, because the
     * list shows the lock icon only while the bit is clear.
     */
    static final int[] blockBits = {1, 2, 4};
    /**
     * Coin price per pointer. Entry 0 is free, and its bit is never tested when lock icons are
     * placed.
     */
    static final int[] unlockCosts = {0, 20, 80};
    public static int coins = 0;
    public static boolean interstitialPending = false;
    public static boolean menuFlag = false;
    /**
     * Caption beside each list row. It matches unlockCosts for rows 1 and 2 and is empty for the
     * free row.
     */
    private static final String[] bonusLabels = {"", "20 x", "80 x"};
    public static int lastSelected = 0;
    /**
     * Base image size of each pointer, 59 wide by 197 high. The other per-pointer offsets below
     * are measured in this space and scaled by layoutLaser.
     */
    private static final int[] baseHeights = {197, 197, 197};
    private static final int[] baseWidths = {59, 59, 59};
    private static final int[][] bubbleSizes = {{262, 262, 345}, {510, 450, 450}, {262, 262, 262}};
    /**
     * Indexed first by pointer and then by color, giving the ray width in base-image units.
     */
    private static final int[][] rayWidths = {{78, 68, 60}, {66, 66, 66}, {78, 68, 68}};
    private static final int[] touchOffsetsY = {130, 130, 130};
    private static final int[] tipOffsetsX = {30, 30, 30};
    /**
     * Every entry is false, so layoutLaser always takes the tip-offset branch, and setupLaserViews
     * always puts the ray above the laser.
     */
    private static final boolean[] colorLocked = {false, false, false};
    private static final int[] tipOffsetsY = {41, 41, 41};
    private static final String[] colorNames = {"verde", "rojo", "azul"};
    public static LaserPointerSimulator instance;
    static boolean initialized = false;
    public static boolean firstPlay;
    public static int publiClicks;
    AnalyticsTracker tracker;
    InterstitialAdManager adController;
    /**
     * -1 before the list is first requested, 0 once the menu buttons are hidden (list still to be
     * built), 1 after releaseState, 2 after releaseAll (list built and only needs showing again).
     */
    private int gameStatus = -1;
    RelativeLayout overlay = null;
    private int[] spareInts = new int[3];
    boolean dialogShown = false;
    int adStep = 0;
    int pendingAdCount = 0;
    boolean firstMenu = true;
    SharedPreferences prefs;
    RelativeLayout root;
    View background;
    int screenWidth;
    int screenHeight;
    int menuHeight;
    int menuWidth;
    int menuX;
    int menuY;
    int shooterMenuX;
    int shooterMenuY;
    int backX;
    int backY;
    int backWidth;
    int backHeight;
    int menuBtnX;
    int menuBtnY;
    int menuBtnWidth;
    int menuBtnHeight;
    ImageView laserMenuView;
    ImageView shooterMenuView;
    BitmapDrawable laserMenuDrawable;
    BitmapDrawable shooterMenuDrawable;
    private ImageView backView;
    private BitmapDrawable backDrawable;
    private ImageView menuView;
    private BitmapDrawable menuDrawable;
    int gameWidth;
    int gameHeight;
    int rowY;
    int rowGap;
    int slotHeight;
    int slotWidth;
    int slotX;
    TextView coinsText = null;
    private TextView[] countTexts = new TextView[3];
    private TextView[] labelTexts = new TextView[3];
    private ImageView[] gemIcons = new ImageView[3];
    private int[] textX = new int[3];
    private int[] textY = new int[3];
    BitmapDrawable gemDrawable;
    private BitmapDrawable gemSmallDrawable;
    ImageView gemView;
    int gemX;
    int gemY;
    int gemWidth;
    int gemHeight;
    int coinsX;
    int coinsY;
    /**
     * Minimum gap between interstitials in milliseconds (30 s). lastAdTime starts at 0, so the
     * first check always passes the time test.
     */
    private long adInterval = 30000L;
    private long lastAdTime = 0L;
    private boolean adChecked = false;
    private int[] hintX = new int[3];
    private int[] hintY = new int[3];
    private int[] hintWidth = new int[3];
    private int[] hintHeight = new int[3];
    private BitmapDrawable[] lockDrawables = new BitmapDrawable[3];
    private ImageView[] lockViews = new ImageView[3];
    /**
     * Bitmask of unlocked pointers, loaded from "laser_blocked" in onCreate and extended by
     * unlockPointer.
     */
    int blockedMask;
    int selected = 0;
    int selectedColor = 0;
    ImageView[] slotViews = new ImageView[3];
    BitmapDrawable[] slotDrawables = new BitmapDrawable[3];
    private int[] slotXs = new int[3];
    private int[] slotYs = new int[3];
    private int[] slotWidths = new int[3];
    private int[] slotHeights = new int[3];
    int[] auxInts1 = new int[3];
    int[] auxInts2 = new int[3];
    int[] auxInts3 = new int[3];
    int[] auxInts4 = new int[3];
    int[] auxInts5 = new int[3];
    int[] auxInts6 = new int[3];
    int[] auxInts7 = new int[3];
    int[] auxInts8 = new int[3];
    int[] auxInts9 = new int[3];
    int[] auxInts10 = new int[3];
    int[] auxInts11 = new int[3];
    int[] auxInts12 = new int[3];
    int[] colorYs = new int[3];
    BitmapDrawable[] selectedColorDrawables = new BitmapDrawable[3];
    BitmapDrawable[] colorDrawables = new BitmapDrawable[3];
    ImageView[] selectedColorViews = new ImageView[3];
    ImageView[] colorViews = new ImageView[3];
    /**
     * 0 for the start menu, 1 for the pointer list, 2 for the laser screen. onBackPressed acts
     * only on 0.
     */
    int screenState;
    boolean firstLoad = true;
    private Random random = new Random();
    int rayWidth;
    int rayY;
    int rayHeight;
    BitmapDrawable rayDrawable;
    BitmapDrawable laserDrawable;
    private int bigTextSize;
    private int smallTextSize;
    private int tinyTextSize;
    AdView adView;
    private boolean adRequested = false;
    private boolean pendingInit = false;
    ImageView laserImage;
    ImageView rayImage;
    ImageView touchArea;
    boolean touchActive;
    ShareManager shareManager;
    int soundWidth;
    int soundHeight;
    int soundX;
    int soundY;
    boolean soundOn;
    private BitmapDrawable soundOnDrawable;
    private BitmapDrawable soundOffDrawable;
    private ImageView soundOnView;
    private ImageView soundOffView;
    int vibraWidth;
    int vibraHeight;
    int vibraX;
    int vibraY;
    boolean vibraOn;
    private BitmapDrawable vibraOnDrawable;
    private BitmapDrawable vibraOffDrawable;
    private ImageView vibraOnView;
    private ImageView vibraOffView;

    /**
     * Each on and off image shares one set of bounds, so the visibility set by setSoundOn and
     * setVibraOn decides which one is seen and clicked. The sizes come from layoutLaser, so it
     * must run first.
     */
    private void createToggleButtons() {
        Resources res = getResources();
        soundOnDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "sound_on.png", soundWidth, soundHeight));
        soundOnView = addImage(soundX, soundY, soundWidth, soundHeight, soundOnDrawable);
        soundOnView.setOnClickListener(new ReloadClickListener(this));

        soundOffDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "sound_off.png", soundWidth, soundHeight));
        soundOffView = addImage(soundX, soundY, soundWidth, soundHeight, soundOffDrawable);
        soundOffView.setOnClickListener(new ToggleClickListener(this));

        vibraOnDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "vibra_on.png", vibraWidth, vibraHeight));
        vibraOnView = addImage(vibraX, vibraY, vibraWidth, vibraHeight, vibraOnDrawable);
        vibraOnView.setOnClickListener(new DisableClickListener(this));

        vibraOffDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "vibra_off.png", vibraWidth, vibraHeight));
        vibraOffView = addImage(vibraX, vibraY, vibraWidth, vibraHeight, vibraOffDrawable);
        vibraOffView.setOnClickListener(new EnableClickListener(this));
    }

    /**
     * Pushes the loaded flags through the setters so that exactly one image of each pair is
     * visible. The setters also write the same values back to preferences.
     */
    private void applySettings() {
        setSoundOn(soundOn);
        setVibraOn(vibraOn);
    }

    /**
     * Decodes the ray again for the current pointer and color and swaps it into the existing view.
     * loadRayImage recycles the old bitmap before decoding the new one.
     */
    final void updateRayImage() {
        loadRayImage(selected, selectedColor);
        rayImage.setImageDrawable(rayDrawable);
    }

    final AlertDialog buildUnlockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String titleRes = this.getString(R.string.unlock);
        String msgRes = this.getString(R.string.buy_pointer);
        builder.setTitle(titleRes);
        // The message resource carries a placeholder token that is replaced by the selected
        // pointer's price, for example 20 when selected is 1.
        msgRes = msgRes.replace("555", "" + unlockCosts[selected]);
        builder.setMessage(msgRes);
        builder.setPositiveButton(R.string.dialogOk, new ConfirmClickListener(this));
        builder.setNegativeButton(R.string.dialogCancel, new DismissDialogClickListener(this));
        return builder.create();
    }

    boolean alreadyShared;

    final AlertDialog buildShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String titleRes = this.getString(R.string.unlock);
        String facebookRes = this.getString(R.string.facebook);
        String laserGameRes = this.getString(R.string.laser_game);
        // The two message variants differ by the shared flag, which onResult sets after a share
        // reward.
        String msgRes = alreadyShared ? this.getString(R.string.already_shared) : this.getString(R.string.only_share);
        builder.setTitle(titleRes);

        String withCoins = msgRes.replace("555", "" + unlockCosts[selected]);
        if (!alreadyShared) {
            // The second token becomes 10, the same amount onResult adds as the share reward.
            withCoins = withCoins.replace("333", "10");
        }
        builder.setMessage(withCoins);

        String laserPointerName = this.getString(R.string.laser_pointer);
        String shareText = this.getString(R.string.text_share);

        if (!alreadyShared) {
            builder.setNeutralButton(facebookRes, new ShareClickListener(this, laserPointerName, shareText));
        }

        builder.setPositiveButton(laserGameRes, new BolasClickListener(this));
        // When alreadyShared is false, the setNegativeButton call further down replaces this
        // button, because a builder keeps only one negative button.
        builder.setNegativeButton("Understood", new DismissClickListener(this));

        if (!alreadyShared) {
            String gplusRes = this.getString(R.string.google_plus);
            builder.setNegativeButton(gplusRes, new JoinClickListener(this, shareText));
        }

        return builder.create();
    }

    /**
     * Compares by reference, so only the exact view instances made in createSlots match. Any other
     * view gives -1.
     */
    int indexOfSlot(View view) {
        for (int i = 0; i < 3; i++) {
            if (slotViews[i] == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * btn1 is the positive button, btn2 the negative and btn3 the neutral, so callers must pass
     * the labels in that order.
     */
    private AlertDialog buildDialog(String title, String msg, String btn1, String btn2, String btn3) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(btn1, new ExitClickListener(this));
        builder.setNeutralButton(btn3, new ResetClickListener(this));
        builder.setNegativeButton(btn2, new DismissClickListener(this));
        return builder.create();
    }

    /**
     * Decodes only when the slot has no drawable yet. releaseState nulls these entries, so the
     * next list build decodes them again.
     */
    private void loadLockDrawable(int slotIndex, int width, int height) {
        if (lockDrawables[slotIndex] == null) {
            Resources res = getResources();
            lockDrawables[slotIndex] = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "candado.png", width, height));
        }
    }

    /**
     * includeCommon covers the back and menu buttons, and includeCounter covers the gem and coin
     * text. Slots always change, but rows 1 and 2 show their lock only while their bit in
     * blockedMask is clear. The null check on countTexts lets this run before the count texts
     * exist.
     */
    private void setMenuVisibility(int visibility, boolean includeCommon, boolean includeCounter) {
        if (includeCommon) {
            backView.setVisibility(visibility);
            menuView.setVisibility(visibility);
        }
        if (includeCounter) {
            gemView.setVisibility(visibility);
            coinsText.setVisibility(visibility);
        }
        for (int i = 0; i < 3; i++) {
            slotViews[i].setVisibility(visibility);
            if (i > 0 && lockViews[i] != null) {
                int blockBit = blockBits[i];
                if ((blockedMask & blockBit) == 0) {
                    lockViews[i].setVisibility(visibility);
                }
            }
            if (countTexts[i] != null) {
                countTexts[i].setVisibility(visibility);
                labelTexts[i].setVisibility(visibility);
                gemIcons[i].setVisibility(visibility);
            }
        }
    }

    int indexOfColor(View view) {
        for (int i = 0; i < 3; i++) {
            if (colorViews[i] == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * State 0 hides the whole list, including buttons and counter, and recycles its bitmaps. State
     * 2 only hides the slots, locks and row texts. Either way, gameStatus becomes 1.
     */
    void releaseState(int state) {
        if (state == 0) {
            setMenuVisibility(View.GONE, true, true);
            gemDrawable.getBitmap().recycle();
            gemDrawable = null;
            int i = 0;
            while (i < 3) {
                // Slot bitmaps are recycled, but the array entries are kept. loadSlotDrawables
                // replaces them when the list is built again.
                slotDrawables[i].getBitmap().recycle();
                if (lockDrawables[i] != null) {
                    lockDrawables[i].getBitmap().recycle();
                    lockDrawables[i] = null;
                }
                i++;
            }
            gemSmallDrawable.getBitmap().recycle();
            gemSmallDrawable = null;
            backDrawable.getBitmap().recycle();
            backDrawable = null;
        } else if (state == 2) {
            setMenuVisibility(View.GONE, false, false);
        }
        gameStatus = 1;
    }

    /**
     * commit() writes synchronously, so the setting is stored before this returns.
     */
    void setSoundOn(boolean on) {
        soundOnView.setVisibility(on ? View.VISIBLE : View.GONE);
        soundOffView.setVisibility(!on ? View.VISIBLE : View.GONE);
        soundOn = on;
        prefs.edit().putBoolean("sound_on", on).commit();
    }

    /**
     * Keeps the on and off views mutually exclusive in the same way as setSoundOn and stores the
     * flag under "vibra_on".
     */
    final void setVibraOn(boolean on) {
        vibraOnView.setVisibility(on ? View.VISIBLE : View.GONE);
        vibraOffView.setVisibility(!on ? View.VISIBLE : View.GONE);
        vibraOn = on;
        prefs.edit().putBoolean("vibra_on", on).commit();
    }

    /**
     * Subtracts the price, sets the pointer's bit and stores the mask, then hides that row's lock.
     * For example, with selected 2 and mask 1, the mask becomes 1 | 4 = 5. Any exception raised in
     * these steps shows an error toast instead of propagating.
     */
    final void unlockPointer() {
        try {
            coins -= unlockCosts[selected];
            // Only the display is updated here; the new total is written by saveCoins, by onResult
            // or in onStop.
            coinsText.setText("" + coins);
            tracker.sendEvent("ui_action", "unlock_pointer", "unlock_pointer" + selected, null);
            blockedMask |= blockBits[selected];
            prefs.edit().putInt("laser_blocked", blockedMask).commit();
            lockViews[selected].setVisibility(View.GONE);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_unlocking), Toast.LENGTH_LONG).show();
        }
    }

    private void reserved() {
    }

    /**
     * Setting gameStatus to 0 makes the next startGame call build the list from scratch.
     */
    final void hideMenuButtons() {
        gameStatus = 0;
        laserMenuView.setVisibility(View.GONE);
        shooterMenuView.setVisibility(View.GONE);
    }

    /**
     * In the build branch the calls run in dependency order: the counter sets gemHeight and
     * coinsY, which layoutGame uses. layoutGame sets the slot bounds, which the slot, hint and
     * text methods read, and layoutLaser then fixes the back and menu positions. A gameStatus of 1
     * or -1 only changes screenState.
     */
    final void startGame() {
        screenState = 1;
        if (gameStatus == 0) {
            createCounter();
            layoutGame(screenWidth, screenHeight);
            loadSlotDrawables();
            createSlots();
            createHints();
            createCounterTexts();
            // Lays out pointer 0 with color 0 now, so the laser-screen fields hold valid sizes
            // before a pointer is chosen.
            layoutLaser(screenWidth, screenHeight, 0, 0);
            createBackButton();
            createMenuButton();
        } else if (gameStatus == 2) {
            setMenuVisibility(View.VISIBLE, false, false);
        }
    }

    /**
     * layoutLaser must run before onCreateGame, because the laser and ray bitmaps are decoded at
     * the sizes it computes. The ad banner is raised last so the views added here do not cover it.
     */
    final void showSelector() {
        screenState = 2;
        layoutLaser(screenWidth, screenHeight, selected, selectedColor);
        onCreateGame(selected, selectedColor);
        setupLaserViews(colorLocked[selected]);
        if (adView != null) {
            adView.bringToFront();
        }
    }

    /**
     * Hides the views and takes them out of root before recycling their bitmaps. gameStatus 2
     * makes startGame only re-show the list. The toggle and color bitmaps are recycled but not
     * cleared; onCreateGame decodes new ones and adds new views.
     */
    final void releaseAll() {
        gameStatus = 2;
        laserImage.setVisibility(View.GONE);
        rayImage.setVisibility(View.GONE);
        touchArea.setVisibility(View.GONE);
        root.removeView(laserImage);
        root.removeView(rayImage);
        root.removeView(touchArea);
        int i = 0;
        while (i < 3) {
            colorViews[i].setVisibility(View.GONE);
            selectedColorViews[i].setVisibility(View.GONE);
            root.removeView(colorViews[i]);
            root.removeView(selectedColorViews[i]);
            i++;
        }
        soundOnView.setVisibility(View.GONE);
        soundOffView.setVisibility(View.GONE);
        vibraOnView.setVisibility(View.GONE);
        vibraOffView.setVisibility(View.GONE);
        root.removeView(soundOnView);
        root.removeView(soundOffView);
        root.removeView(vibraOnView);
        root.removeView(vibraOffView);
        i = 0;
        while (i < 3) {
            colorDrawables[i].getBitmap().recycle();
            selectedColorDrawables[i].getBitmap().recycle();
            i++;
        }
        soundOnDrawable.getBitmap().recycle();
        soundOffDrawable.getBitmap().recycle();
        vibraOnDrawable.getBitmap().recycle();
        vibraOffDrawable.getBitmap().recycle();
        laserDrawable.getBitmap().recycle();
        laserDrawable = null;
        rayDrawable.getBitmap().recycle();
        rayDrawable = null;
    }

    /**
     * Starts the bubble shooter activity without finishing this one, so returning brings back the
     * current screen.
     */
    final void openShooter() {
        Intent intent = new Intent(getApplicationContext(), BubbleShooter.class);
        startActivity(intent);
    }

    /**
     * The gem is 7% of the longer screen side, square, near the top-right corner. For a 720x1280
     * screen: gemWidth = max(50, 89) = 89, coinsX = 705 - 89 = 616, coinsY = 25. The text then
     * goes at 616 - 44 - 22 = 550, 25 + 29 = 54, just left of the gem and slightly lower.
     */
    private void createCounter() {
        gemWidth = Math.max((screenWidth * 7) / 100, (screenHeight * 7) / 100);
        gemHeight = gemWidth;
        coinsX = (screenWidth * 98) / 100 - gemWidth;
        coinsY = (screenHeight * 2) / 100;
        gemX = coinsX - (gemWidth / 2) - (gemWidth / 4);
        gemY = coinsY + (gemHeight / 3);
        Resources res = getResources();
        gemDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "green_gem.png", gemWidth, gemHeight));
        gemView = addImage(coinsX, coinsY, gemWidth, gemHeight, gemDrawable);
        // A fixed id on the gem view.
        gemView.setId(949838);
        coinsText = new TextView(this);
        // In pixels, so the text is half the gem height whatever the screen density.
        coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gemHeight / 2);
        coinsText.setText("" + coins);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = gemX;
        params.topMargin = gemY;
        root.addView(coinsText, params);
    }

    /**
     * The list gets the screen height minus the banner and the gem row, with three square slots
     * stacked in one column. For 1280 high, a 100 px banner and a gemHeight of 89: gameHeight =
     * 1091, rowY = 25 + 89 + 43 = 157, rowGap = 43, slotHeight = 294, and the slots start at y =
     * 157, 494 and 831.
     */
    private void layoutGame(int screenW, int screenH) {
        int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        gameWidth = screenW;
        gameHeight = screenH - adHeight - gemHeight;
        rowY = coinsY + gemHeight + (gameHeight * 4) / 100;
        rowGap = (gameHeight * 4) / 100;
        slotHeight = (gameHeight * 27) / 100;
        slotWidth = slotHeight;
        slotX = (gameWidth * 10) / 100;
        slotXs[0] = slotX;
        slotYs[0] = rowY;
        slotWidths[0] = slotWidth;
        slotHeights[0] = slotHeight;
        int i = 1;
        while (i < 3) {
            slotXs[i] = slotX;
            slotYs[i] = slotYs[i - 1] + slotHeight + rowGap;
            slotWidths[i] = slotWidth;
            slotHeights[i] = slotHeight;
            i++;
        }
    }

    /**
     * Text sizes scale with the first slot. With slotHeight 294, the count is 58 px and the
     * caption 44 px, placed 10% of a slot width right of the slot: textX = 72 + 294 + 29 = 395 and
     * textY = 157 + 88 = 245.
     */
    private void createCounterTexts() {
        bigTextSize = (slotHeights[0] * 20) / 100;
        smallTextSize = (slotHeights[0] * 15) / 100;
        tinyTextSize = (slotHeights[0] * 10) / 100;
        for (int i = 0; i < 3; i++) {
            textX[i] = slotXs[i] + slotWidths[i] + (slotWidths[i] * 10) / 100;
            textY[i] = slotYs[i] + (slotHeights[i] * 30) / 100;
            countTexts[i] = new TextView(this);
            countTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
            countTexts[i].setText("");
            countTexts[i].setTextColor(Color.RED);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = textX[i];
            params.topMargin = textY[i];
            root.addView(countTexts[i], params);
            labelTexts[i] = new TextView(this);
            labelTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            labelTexts[i].setText(bonusLabels[i]);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.leftMargin = textX[i] + smallTextSize;
            // Drops the caption so that its centre sits near the bottom of the count text: 245 +
            // 58 - 22 = 281 in the example.
            params2.topMargin = textY[i] + bigTextSize - smallTextSize / 2;
            root.addView(labelTexts[i], params2);
            if (i == 0) {
                // Row 0 gets an empty zero-size view, so gemIcons has no null entry for
                // setMenuVisibility to reach.
                gemIcons[i] = addImage(textX[i] + smallTextSize * 3, textY[i], 0, 0, null);
            } else {
                Resources res = getResources();
                // Rows 1 and 2 each decode their own bitmap at 85% of the gem size, and the field
                // holds the one decoded last.
                gemSmallDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "green_gem.png", (gemWidth * 85) / 100, (gemHeight * 85) / 100));
                gemIcons[i] = addImage(textX[i] + smallTextSize * 3, textY[i] + (gemHeight * 15) / 100, (gemWidth * 85) / 100, (gemHeight * 85) / 100, gemSmallDrawable);
            }
        }
    }

    /**
     * True once adInterval has passed since the last shown ad. With lastAdTime 1000 and now 25000,
     * the gap is 24000, so it returns false.
     */
    private boolean isAdTimeElapsed() {
        return (System.currentTimeMillis() - lastAdTime) >= adInterval;
    }

    /**
     * adStep is read as a progress counter. When a step's check fails it drops back one, so the
     * same step is tried again after the next increment. On a first play, step 4 shows without
     * checking that an ad is loaded and leaves adRequested false, and steps of 9 or more show and
     * drop back to 4. Otherwise, steps of 6 or more show and drop back to 1.
     */
    final void updateAdState() {
        adRequested = false;
        adChecked = true;
        int step = adStep;
        if (firstPlay) {
            if (step == 1) {
                if (isAdTimeElapsed() && adController.isAdLoaded()) {
                    lastAdTime = System.currentTimeMillis();
                    adRequested = true;
                    showInterstitial();
                } else {
                    adStep--;
                }
            } else if (step == 4) {
                if (isAdTimeElapsed()) {
                    lastAdTime = System.currentTimeMillis();
                    showInterstitial();
                } else {
                    adStep--;
                }
            } else if (step >= 9 && isAdTimeElapsed() && adController.isAdLoaded()) {
                lastAdTime = System.currentTimeMillis();
                adRequested = true;
                showInterstitial();
                adStep = 4;
            }
        } else if (step == 1) {
            if (isAdTimeElapsed() && adController.isAdLoaded()) {
                lastAdTime = System.currentTimeMillis();
                adRequested = true;
                showInterstitial();
            } else {
                adStep--;
            }
        } else if (step >= 6 && isAdTimeElapsed() && adController.isAdLoaded()) {
            lastAdTime = System.currentTimeMillis();
            adRequested = true;
            showInterstitial();
            adStep = 1;
        }
    }

    /**
     * Places each lock on the bottom-right of its slot, 35% of the slot in size and offset by 65%,
     * so it ends at the slot edge. For slotHeight 294, it is 102 px at offset 191. Row 0 is
     * skipped because it has no lock.
     */
    private void computeHints() {
        for (int i = 1; i < 3; i++) {
            hintHeight[i] = (slotHeights[i] * 35) / 100;
            hintWidth[i] = hintHeight[i];
            hintY[i] = slotYs[i] + (slotHeights[i] * 65) / 100;
            hintX[i] = slotXs[i] + (slotWidths[i] * 65) / 100;
        }
    }

    private void createHintViews() {
        for (int i = 1; i < 3; i++) {
            int blockBit = blockBits[i];
            if ((blockBit & blockedMask) == 0) {
                // Lock drawables are stored one index lower than the row they belong to, so row 1
                // uses entry 0 and row 2 uses entry 1.
                loadLockDrawable(i - 1, hintWidth[i], hintHeight[i]);
                lockViews[i] = addImage(hintX[i], hintY[i], hintWidth[i], hintHeight[i], lockDrawables[i - 1]);
            }
        }
    }

    /**
     * Bounds must exist before the views are made, because createHintViews reads the hint arrays.
     */
    private void createHints() {
        computeHints();
        createHintViews();
    }

    private void showInterstitial() {
        adController.showInterstitial();
    }

    /**
     * Must follow loadSlotDrawables, because each view takes its drawable from slotDrawables. Each
     * slot gets its own listener instance that receives this activity.
     */
    private void createSlots() {
        for (int i = 0; i < 3; i++) {
            slotViews[i] = addImage(slotXs[i], slotYs[i], slotWidths[i], slotHeights[i], slotDrawables[i]);
            slotViews[i].setOnClickListener(new SelectClickListener(this));
        }
    }

    /**
     * Decodes the files laser0.png to laser2.png at the slot sizes from layoutGame.
     */
    private void loadSlotDrawables() {
        Resources res = getResources();
        for (int i = 0; i < 3; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append("laser").append(i).append(".png");
            String fileName = sb.toString();
            slotDrawables[i] = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, fileName, slotWidths[i], slotHeights[i]));
        }
    }

    /**
     * Each color has a plain and a selected view at the same bounds, and only the chosen color
     * shows its selected image. The plain view is hidden there, which also stops its click
     * listener from firing.
     */
    final void updateColorVisibility() {
        for (int i = 0; i < 3; i++) {
            if (selectedColor == i) {
                colorViews[i].setVisibility(View.GONE);
                selectedColorViews[i].setVisibility(View.VISIBLE);
            } else {
                colorViews[i].setVisibility(View.VISIBLE);
                selectedColorViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * A square 7% of the longer side at the top-left. backY uses the screen width, so both margins
     * are 2% of the width.
     */
    private void createBackButton() {
        backY = (screenWidth * 2) / 100;
        backWidth = Math.max((screenWidth * 7) / 100, (screenHeight * 7) / 100);
        backHeight = backWidth;
        backX = (screenWidth * 2) / 100;
        Resources res = getResources();
        backDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "back_button.png", backWidth, backHeight));
        backView = addImage(backX, backY, backWidth, backHeight, backDrawable);
        backView.setOnClickListener(new ToolClickListener(this));
    }

    private void createMenuButton() {
        menuBtnY = (screenWidth * 2) / 100;
        menuBtnWidth = Math.max((screenWidth * 7) / 100, (screenHeight * 7) / 100);
        menuBtnHeight = menuBtnWidth;
        // Placed right of the back button with a gap of 3% of the screen width.
        menuBtnX = backX + backWidth + (screenWidth * 3) / 100;
        Resources res = getResources();
        menuDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "shooter_laser_menu.png", menuBtnWidth, menuBtnHeight));
        menuView = addImage(menuBtnX, menuBtnY, menuBtnWidth, menuBtnHeight, menuDrawable);
        menuView.setOnClickListener(new ResetCounterClickListener(this));
    }

    /**
     * Sizes are fixed in pixels, and FIT_XY stretches the bitmap to fill them. With a null
     * drawable, the view stays empty but can still take touches or clicks.
     */
    ImageView addImage(int x, int y, int width, int height, BitmapDrawable bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        if (bitmap != null) {
            imageView.setImageDrawable(bitmap);
        }
        root.addView(imageView, params);
        return imageView;
    }

    /**
     * The first call builds root and both tiles and adds a black full-screen background. Later
     * calls only show the tiles again. The laser tile is 30% of the height with a 184:188 ratio.
     * For 720x1280: 384 high and 375 wide, at x 173, y 640 - 64 - 384 = 192. The second tile sits
     * at y 704, so the gap of 128 px is centred on the screen.
     */
    void createMenu() {
        screenState = 0;
        if (firstMenu) {
            root = new RelativeLayout(this);
            background = new View(this);
            background.setBackgroundColor(Color.BLACK);
            root.addView(background, LayoutUtils.fullScreenParams());
            menuHeight = (screenHeight * 30) / 100;
            menuWidth = (menuHeight * 184) / 188;
            menuX = screenWidth / 2 - menuWidth / 2;
            menuY = screenHeight / 2 - (screenHeight * 5 / 100) - menuHeight;
            shooterMenuX = menuX;
            shooterMenuY = screenHeight / 2 + (screenHeight * 5 / 100);
            Resources res = getResources();
            laserMenuDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "laser_pointer_menu.png", menuWidth, menuHeight));
            laserMenuView = addImage(menuX, menuY, menuWidth, menuHeight, laserMenuDrawable);
            laserMenuView.setOnClickListener(new NextClickListener(this));
            shooterMenuDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, "shooter_laser_menu.png", menuWidth, menuHeight));
            shooterMenuView = addImage(shooterMenuX, shooterMenuY, menuWidth, menuHeight, shooterMenuDrawable);
            shooterMenuView.setOnClickListener(new RefreshClickListener(this));
            firstMenu = false;
        } else {
            laserMenuView.setVisibility(View.VISIBLE);
            shooterMenuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Frees the previous laser bitmap before decoding the next one. laserWidth and panelHeight
     * must already be set by layoutLaser.
     */
    void loadLaserImage(int index) {
        if (laserDrawable != null) {
            laserDrawable.getBitmap().recycle();
            laserDrawable = null;
        }
        Resources res = getResources();
        StringBuilder sb = new StringBuilder();
        sb.append("laser_juego_").append(index).append(".png");
        String fileName = sb.toString();
        laserDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, fileName, laserWidth, panelHeight));
    }

    @Override
    public void onResult(int result, int requestCode) {
        try {
            // Google+ share results are only tracked; any other result grants the share reward
            if (requestCode == 88403) {
                if (result == 2) {
                    tracker.sendEvent("action_result", "gplus_share", "gplus_shared", null);
                    return;
                }
                if (result == 1) {
                    tracker.sendEvent("action_result", "gplus_share", "gplus_cancel_share", null);
                    return;
                }
            }
            coins += 10;
            coinsText.setText("" + coins);
            // The new total and the shared flag are stored at once, and buildShareDialog drops its
            // share buttons once the flag is true.
            prefs.edit().putInt("monedas", coins).commit();
            alreadyShared = true;
            prefs.edit().putBoolean("already_shared", alreadyShared).commit();
        } catch (Exception e) {
        }
    }

    int rayX;
    int laserWidth;
    int touchX;
    int touchY;
    int touchWidth;
    int touchHeight;
    int colorX;
    int colorSpace;
    int colorSize;
    int colorHeight;
    int margin;
    int panelHeight;
    int panelY;
    int laserX;

    /**
     * The first index selects the per-pointer tables and the second selects a color within
     * rayWidths. The laser keeps the base image ratio of 59 wide to 197 high. For example,
     * with totalH = 1180, panelHeight = 531, panelY = 649 and laserWidth = 59 * 531 / 197 = 159.
     * The unlocked ray height is 649 + 531 * 41 / 197 + 1 = 760. rayY = -1, so the ray runs
     * from the top edge down into the laser.
     */
    void layoutLaser(int screenW, int screenH, int pointer, int color) {
        int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        // Continuing the worked example for a 720x1280 screen with pointer 0 and color 0: margin =
        // 12 and laserX = 360 - 79 = 281. rayWidth = 78 * 159 / 59 = 210 and rayX = 281 + 80 - 105
        // = 256.
        margin = (screenH * 1) / 100;
        int totalH = screenH - adHeight;
        panelHeight = (totalH * 45) / 100;
        panelY = totalH - panelHeight;
        laserWidth = (baseWidths[pointer] * panelHeight) / baseHeights[pointer];
        laserX = screenW / 2 - laserWidth / 2;
        if (colorLocked[pointer]) {
            rayHeight = panelY + (panelHeight * 10) / 100 + 1;
        } else {
            rayHeight = panelY + (panelHeight * tipOffsetsY[pointer]) / baseHeights[pointer] + 1;
        }
        rayWidth = (rayWidths[pointer][color] * laserWidth) / baseWidths[pointer];
        rayX = laserX + (tipOffsetsX[pointer] * laserWidth) / baseWidths[pointer] - rayWidth / 2;
        rayY = -1;
        // The touch square is 30% of the panel height, centred on the base-image point 130 down
        // and on the laser's axis. In the example it is 159 px square at x 281, y 649 + 350 - 79 =
        // 920.
        touchHeight = (panelHeight * 30) / 100;
        touchWidth = touchHeight;
        touchY = panelY + ((panelHeight * touchOffsetsY[pointer]) / baseHeights[pointer] - touchHeight / 2);
        touchX = laserX - (touchWidth - laserWidth) / 2;
        colorSpace = screenW - laserX;
        // The swatches use the smaller of 60% of the space right of the laser and 26% of the panel
        // height. In the example, min(263, 138) = 138 and colorX = 720 - 87 - 138 = 495. The rows
        // then sit at y 613, 809 and 1005.
        colorHeight = Math.min((colorSpace * 60) / 100, (panelHeight * 26) / 100);
        colorSize = colorHeight;
        colorX = screenW - (colorSpace * 20) / 100 - colorSize;
        colorYs[0] = panelY - margin * 3;
        colorYs[1] = panelY - margin * 3 + (panelHeight * 37) / 100;
        colorYs[2] = panelY - margin * 3 + (panelHeight * 74) / 100;
        // Sound and vibration icons sit left of the laser, scaled from laserX. In the example,
        // sound is 56x43 at x 84, y 649 - 36 + 531 - 43 - 24 = 1077, and vibration is 56x54
        // directly above at y 1077 - 43 - 54 = 980.
        soundWidth = (laserX * 20) / 100;
        soundHeight = (soundWidth * 92) / 119;
        soundY = panelY - margin * 3 + panelHeight - soundHeight - margin * 2;
        soundX = (laserX * 30) / 100;
        vibraWidth = soundWidth;
        vibraHeight = (vibraWidth * 108) / 112;
        vibraY = soundY - soundHeight - vibraHeight;
        vibraX = soundX;
    }

    /**
     * Frees the previous ray before decoding. The file name combines a colorNames entry with the
     * pointer index, and the size comes from layoutLaser.
     */
    void loadRayImage(int index, int color) {
        if (rayDrawable != null) {
            rayDrawable.getBitmap().recycle();
            rayDrawable = null;
        }
        Resources res = getResources();
        StringBuilder sb = new StringBuilder();
        sb.append("rayo_").append(colorNames[color]);
        sb.append(index).append(".png");
        String fileName = sb.toString();
        rayDrawable = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, fileName, rayWidth, rayHeight));
    }

    /**
     * The order of addView sets the stacking order. In the locked case the laser covers the ray,
     * otherwise the ray covers the laser. The empty touch area goes last so that it receives
     * touches above both. The ray starts hidden, and its visibility is left to the touch listener.
     */
    void setupLaserViews(boolean locked) {
        laserImage = null;
        rayImage = null;
        touchArea = null;
        if (locked) {
            rayImage = addImage(rayX, rayY, rayWidth, rayHeight, rayDrawable);
            rayImage.setVisibility(View.GONE);
            laserImage = addImage(laserX, panelY, laserWidth, panelHeight, laserDrawable);
        } else {
            laserImage = addImage(laserX, panelY, laserWidth, panelHeight, laserDrawable);
            rayImage = addImage(rayX, rayY, rayWidth, rayHeight, rayDrawable);
            rayImage.setVisibility(View.GONE);
        }
        touchArea = addImage(touchX, touchY, touchWidth, touchHeight, null);
        touchArea.setOnTouchListener(new LaserTouchListener(this));
    }

    /**
     * Decodes a plain and a selected image per color at colorSize and stacks both views at the
     * same bounds, hidden until updateColorVisibility runs. Only plain views get a click listener.
     */
    void createColorSelectors() {
        Resources res = getResources();
        for (int i = 0; i < 3; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append("color").append(i).append(".png");
            String colorFile = sb.toString();
            colorDrawables[i] = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, colorFile, colorSize, colorSize));
            StringBuilder sb2 = new StringBuilder();
            sb2.append("selcolor").append(i).append(".png");
            String selColorFile = sb2.toString();
            selectedColorDrawables[i] = new BitmapDrawable(res, BitmapUtils.decodeSampledBitmap(res, selColorFile, colorSize, colorSize));
            colorViews[i] = addImage(colorX, colorYs[i], colorSize, colorHeight, colorDrawables[i]);
            colorViews[i].setVisibility(View.GONE);
            colorViews[i].setOnClickListener(new PickClickListener(this));
            selectedColorViews[i] = addImage(colorX, colorYs[i], colorSize, colorHeight, selectedColorDrawables[i]);
            selectedColorViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * The images are decoded before the views are made, because createColorSelectors and the later
     * setupLaserViews read the drawable fields. The back and menu buttons are shown again for the
     * laser screen.
     */
    void onCreateGame(int selected, int selectedColor) {
        loadLaserImage(selected);
        loadRayImage(selected, selectedColor);
        createColorSelectors();
        createToggleButtons();
        updateColorVisibility();
        applySettings();
        backView.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.VISIBLE);
        firstLoad = false;
    }

    public void saveCoins() {
        prefs.edit().putInt("monedas", coins).commit();
    }

    /**
     * Tries the store app's market URI first. If no activity handles it, the same details page
     * opens through a web URL.
     */
    public void openStorePage() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to shareManager, which is built with this activity as its
        // listener, so share outcomes come back through onResult.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only the start menu asks before leaving. On the list and laser screens the back key does
        // nothing here, and the listeners of the back button handle navigation.
        if (screenState == 0) {
            String exitYes = this.getResources().getString(R.string.sure_exit);
            String exitNo = this.getResources().getString(R.string.dialogYes);
            String exitCancel = this.getResources().getString(R.string.dialogNo);
            String exitTitle = this.getResources().getString(R.string.rate_app);
            // Given the argument order of buildDialog, the exit question is the message, the yes
            // and no labels go on the positive and negative buttons, and the rating label goes on
            // the neutral button.
            AlertDialog dialog = buildDialog(this.getResources().getString(R.string.app_name), exitYes, exitNo, exitCancel, exitTitle);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, which runs at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        SoundManager.init(getApplicationContext());
        adController = new InterstitialAdManager(this);
        // Screen pixels are read once here, and every layout method sizes from these two fields.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        shareManager = new ShareManager(this, "laser_infotesa", this);
        tracker = new AnalyticsTracker(this, this, "UA-00000000-0", "Laser Sample Menu Referrer");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // All preferences load before createMenu and before any list or laser view is built, so
        // those methods read the saved state.
        blockedMask = prefs.getInt("laser_blocked", 0);
        colorBlocked = prefs.getBoolean("color_blocked", true);
        soundOn = prefs.getBoolean("sound_on", true);
        vibraOn = prefs.getBoolean("vibra_on", true);
        coins = prefs.getInt("monedas", 0);
        alreadyShared = prefs.getBoolean("already_shared", false);
        firstPlay = prefs.getBoolean("first_play", true);
        publiClicks = prefs.getInt("already_clicked_my_publi_3", 0);
        // The install id is written only when the key is absent, which the -1 default detects, so
        // later launches keep the first value.
        if (prefs.getInt("primera_instalacion", -1) == -1) {
            prefs.edit().putInt("primera_instalacion", InstallIdProvider.getInstallId(this)).commit();
        }
        // Writing false right after reading makes firstPlay true only on the launch that found no
        // stored value.
        prefs.edit().putBoolean("first_play", false).commit();
        createMenu();
        interstitialPending = false;
        lastSelected = 0;
        reserved();
        // root is built by createMenu, so it must run before this call.
        setContentView(root);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Read from "color_blocked" in onCreate with a default of true.
     */
    boolean colorBlocked;

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the saved total on each start and updates the counter if the list has been
        // built. coinsText is null until then.
        coins = prefs.getInt("monedas", 0);
        if (coinsText != null) {
            coinsText.setText("" + coins);
        }
        tracker.trackScreenView();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the coin total on every stop, so changes shown on screen persist even if saveCoins
        // was never called.
        prefs.edit().putInt("monedas", coins).commit();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
