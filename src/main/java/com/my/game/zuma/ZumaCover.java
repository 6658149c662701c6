/*
 * Runs the game's front end before a level is played: a fading logo, an animated main menu, a
 * prop-upgrade shop, a purchase panel, a help panel, a mode-select stone screen and a swipeable
 * level grid. The framework calls paint once per frame and calls the pointer and key callbacks on
 * input. Both branch on state, and most screen changes go through setState, often after an
 * animation ends and reads pendingState to learn the target. Level progress lives in arrays on
 * Static and in coins, which loadArchive and saveArchive read and write in one fixed record
 * layout. Tapping an unlocked level starts a door-closing animation, and when it ends startGame
 * hands control to the game system.
 */
package com.my.game.zuma;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.util.ScreenCapture;
import com.my.game.zuma.core.Ball;
import com.my.game.zuma.lan.Lan;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;

/**
 * 游戏封面
 */
public class ZumaCover extends BaseSystem {
    // 游戏流程相关常量
    public static final int LOGO = 0; // logo界面
    public static final int MAIN_MENU = 1; // 主菜单
    public static final int LEVEL_SELECT = 2; // 选关界面
    public static final int SHOP = 3; // 商店界面
    public static final int HELP = 4; // 帮助界面
    public static final int MODE_SELECT = 5; // 模式选择界面
    /**
     * Has the same value as MODE_SELECT, so setState(LOADING), the paint case labelled LOADING and
     * the input branch for MODE_SELECT all refer to the mode-select stone screen.
     */
    public static final int LOADING = 5; // 加载界面
    /**
     * STORY and CHALLENGE are values of mode, not of state; they pick which star array the level
     * grid reads and which unlock rule applies.
     */
    public static final int STORY = 0; // 游戏模式-故事模式
    public static final int CHALLENGE = 1; // 游戏模式-挑战模式
    public static final int IAP = 6; // 应用内购界面
    public static ParticleSystemDef def;

    public static ZumaCover instance; //生成游戏封面实例

    /**
     * Chooses the branch in paint, HUDPointerPressed, HUDPointerReleased and keyUp. It is changed
     * through setState, except when the help close animation ends, which assigns MAIN_MENU
     * directly.
     */
    public int state = LOGO;

    private Playerr logoSprite; //游戏Logo动画
    /**
     * Counts painted frames in the logo state from 0 up to 200. At 200 the logo is released and
     * the menu resources are built.
     */
    private int logoTimer; //logo渐变时长
    /**
     * Makes PromotionSystem.showFeature run at most once for this instance, even if the logo exit
     * code runs again.
     */
    private boolean featureShown;

    /**
     * Spendable currency. It is read from and written to the archive, lowered by shop upgrades and
     * shown on the shop and purchase panels.
     */
    public int coins = 0;

    private Playerr coverSprite; // 菜单封面精灵
    /**
     * The indices used here are 0 to 4 for the main buttons, 6 for the level-select back button, 7
     * for an extra link, 8 for sound, 9 for music and 10 for share.
     */
    private CollisionArea[] menuAreas; // 菜单控件区域
    private CollisionArea[] menuGlowAreas; // 菜单发光特效区域
    private CollisionArea[] extraAreas; // 额外控件区域
    /**
     * Used as the action index of ballSprite on the menu. setState picks a new one each time the
     * main menu is entered.
     */
    private int randomBall; // 菜单中展示的随机球动画

    // 菜单按钮按下标识
    private boolean soundPressed, bgmPressed, sharePressed;

    private Playerr shopSprite; // 商店精灵
    private CollisionArea[] shopAreas; // 商店控件区域
    /**
     * Slot (0 to 3) on the current shop page whose buy button is held down, or -1. A purchase only
     * happens if the release lands on the same slot.
     */
    private int selectedProp = -1;
    /**
     * Current shop page, from 0 to propPageCount - 1. Prop index j is i + propPage * 4 for on-page
     * slot i.
     */
    private int propPage;
    private int propPageCount = 3;

    private Playerr helpSprite;
    private Playerr[] helpPages;
    private boolean helpOpen;
    private CollisionArea[] helpAreas;
    /**
     * Opening progress of the help panel, from 0 to 17. It drives the dark overlay, the clip edge
     * and how far the two halves of the panel have parted.
     */
    private int helpSlide = 0;
    /**
     * Fade-in alpha of the help text and icons. It rises by 0.05 per frame once the panel is fully
     * open and is reset to 0 when the close animation ends.
     */
    private float helpAlpha;

    private Playerr thumbSprite;
    private Playerr levelsSprite; // 选关界面精灵
    private Playerr ballSprite;
    private Playerr loadingSprite;
    private CollisionArea[] levelAreas;
    private CollisionArea[] modeAreas;

    /**
     * True while the mode-select screen is zooming in. The back key or a door closing toward the
     * menu sets it false so the zoom runs back out to the main menu.
     */
    private boolean gameStarting;
    /**
     * Zoom factor from 1.0 to 2.0. The cover is drawn at this scale and the stone frames at half
     * of it, so the stone reaches full size when the zoom hits 2.0.
     */
    private float transitionScale = 1.0F;
    private Playerr[] lockSprites;
    private Playerr[] openSprites;

    /**
     * Current page of the level grid, from 0 to pageCount - 1. Tile i on this page is level slot
     * levelPage * 9 + i.
     */
    private int levelPage;
    private int pageCount = 10;

    /**
     * Horizontal pixel shift of the level grid. It follows the finger while pressed and eases back
     * toward 0 after release.
     */
    private int dragOffset;

    public IZumaHandler handler;
    private boolean bgmStopped;
    /**
     * Coarse day number (year * 365 + month * 30 + day of month) that showRate compares with
     * Static.lastShowRateDate.
     */
    public int today;
    /**
     * Main-menu button (0 to 4) held down, or -1. The press sets it and the release clears it.
     */
    private int selectedMenu = -1;
    /**
     * Set when the stone-open action starts. While true, fadeCount climbs and darkens the
     * mode-select screen.
     */
    private boolean levelOpening;
    /**
     * Darkening step on the mode-select screen, from 0 to 20. The overlay alpha is fadeCount *
     * 0.03, so it reaches 0.6 at most.
     */
    private int fadeCount;
    /**
     * Keeps a single release from turning more than one page. It is cleared again whenever the
     * pointer is down.
     */
    private boolean pageTurned;
    /**
     * Number of stacked glow layers on the menu. It climbs to 15 once after the intro and then
     * decays to 5 and stays there.
     */
    private int glowCount;
    private boolean glowRising;
    /**
     * Set five frames before the menu intro action ends.
     */
    private boolean menuSoundReady;
    private boolean stoneClosed;
    /**
     * STORY or CHALLENGE. It is chosen on the mode-select screen and passed to setLevel when a
     * level is started.
     */
    private int mode;
    private boolean storyPressed;
    private boolean challengePressed;

    /**
     * Y offsets for sliding panels, 23 entries. Indices 0 to 12 drop the panel from 600 px above
     * into place, and 13 to 22 bounce it down by up to 50 px and back to 0. Index 22 is the
     * resting position.
     */
    private int[] slideOffsets = new int[]{-600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0,
            10, 20, 30, 40, 50, 40, 30, 20, 10, 0};

    /**
     * Index into slideOffsets for the shop panel. It moves toward the end while shopSlideIn is
     * true and toward 0 when it is false.
     */
    private int shopSlide;
    private boolean shopSlideIn;
    private boolean rightArrowPressed;
    private boolean leftArrowPressed;
    /**
     * Shared pressed flag for the shop and purchase close buttons and for the level-select back
     * button. Only one of these screens is active at a time, and every release clears it.
     */
    private boolean buttonHighlighted;
    private int iapSlide;
    private boolean iapSlideIn;
    private CollisionArea[] iapAreas;
    private int selectedIap = -1;

    /**
     * Screen to enter once the current exit animation (cover action 2, a panel slide-out or the
     * closing door) completes.
     */
    public int pendingState;

    /**
     * Half-gap of the level-select doors in pixels. Opening adds 5 per frame up to 400, and
     * closing starts at halfScrW and takes 40 per frame.
     */
    public int doorOffset;
    public boolean doorOpen;

    /**
     * Caps how many pixels per frame the grid may ease back after a release. It is clamped to the
     * range ±50.
     */
    private float flingSpeed;
    private boolean buyPressed;

    /**
     * Time of the last press in milliseconds. The release uses it to turn the last drag into fling
     * speed.
     */
    private long pressTime;

    public ZumaGame game;

    /**
     * Sets the shared instance and handler, computes day numbers, resets level progress to locked,
     * seeds the challenge score thresholds, loads the archive and then makes sure some story
     * levels are playable.
     */
    public ZumaCover(ZumaGame game) {
        this.game = game;
        instance = this;
        this.handler = ZumaMain.instance.handler;
        ScreenCapture.suffix = "png";
        Date now = new Date();
        // Only the first run stores a first-play day; later runs keep the value already on Static.
        if (Static.firstPlayDate == 0) {
            Static.firstPlayDate = (0 + now.getYear() * 365) + now.getMonth() * 30 + now.getDate();
        }
        this.today = now.getYear() * 365 + now.getMonth() * 30 + now.getDate();

        // -1 marks a locked level, 0 an unlocked one with no stars and 1 to 3 the stars earned.
        // Everything starts locked, and loadArchive may overwrite these values.
        for (int i = 0; i < Static.levelStoryStars.length; ++i) {
            Static.levelStoryStars[i] = -1;  // 先将所有关卡标记为未解锁
        }

        // Column c of the three rows of LevelData.challangeScore becomes entries 3c to 3c+2, with
        // row 2 first and row 0 last. These defaults survive only if no archive is read.
        for (int opening = 0; opening < (LevelData.challangeScore[0]).length; ++opening) {
            Static.levelChallengeScores[opening * 3] = LevelData.challangeScore[2][opening];
            Static.levelChallengeScores[opening * 3 + 1] = LevelData.challangeScore[1][opening];
            Static.levelChallengeScores[opening * 3 + 2] = LevelData.challangeScore[0][opening];
        }

        // 加载存档
        this.loadArchive();
        int i;
        i = 0;
        int i_opening = 0;
        // Walks levels in play order and unlocks locked ones until three levels are unlocked but
        // not yet starred. Levels that already have stars are passed over without counting.
        // Example: if the stars in order are 3, 2, -1, -1, -1, -1, then the third, fourth and
        // fifth levels become 0 and the sixth stays locked.
        while (i < Static.levelStoryStars.length && i_opening < 3) {
            if (Static.levelStoryStars[LevelData.levelOrder[i]] == 0) {
                ++i_opening;
            } else if (Static.levelStoryStars[LevelData.levelOrder[i]] == -1) {
                Static.levelStoryStars[LevelData.levelOrder[i]] = 0;
                ++i_opening;
            }
            ++i;
        }
    }

    /**
     * Restarts the menu track only when music is enabled in the saved settings.
     */
    private static void playMenuMusic() {
        if (Static.ENABLE_BGM) {
            MusicPlayer.forcePlay("bgm_menu");
        }

    }

    /**
     * Draws the purchase panel over the shop and advances its slide. When the panel has fully slid
     * out, this method decides the next screen.
     */
    private void paintIap(Graphics g) {
        // Dark overlay that grows with the slide. At index 22 of 23 the alpha is 0.75 * 22 / 23,
        // about 0.72.
        g.setColor(0.0F, 0.0F, 0.0F, 0.75F * (float) this.iapSlide / (float) this.slideOffsets.length);
        g.fillRect(-160.0F, 0.0F, 1280.0F, 1440.0F);
        g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Moves one step per frame, stopping at the last index when sliding in and at 0 when
        // sliding out.
        if (this.iapSlideIn && this.iapSlide < this.slideOffsets.length - 1) {
            ++this.iapSlide;
        } else if (!this.iapSlideIn && this.iapSlide > 0) {
            --this.iapSlide;
        }

        // Draws while sliding in or while any slide remains. Once iapSlide is 0 with slide-in off,
        // it takes the else branch below.
        if (this.iapSlideIn || this.iapSlide != 0) {
            this.shopSprite.getFrame(10).paintFrame(g,
                    (float) (Global.halfScrW),
                    (float) (Global.halfScrH + this.slideOffsets[this.iapSlide]));
            this.shopSprite.getFrame(7).paintFrame(g,
                    this.shopAreas[12].centerX(),
                    this.shopAreas[12].centerY() + (float) this.slideOffsets[this.iapSlide]);
            // The close button is drawn a second time in grey while it is held.
            if (this.buttonHighlighted) {
                g.setColor(0.5F, 0.5F, 0.5F, 1.0F);
                this.shopSprite.getFrame(7).paintFrame(g,
                        this.shopAreas[12].centerX(),
                        this.shopAreas[12].centerY() + (float) this.slideOffsets[this.iapSlide]);
                g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            // Six entries. The held entry skips the background frame and gets different text
            // colours.
            for (int i = 0; i < 6; i++) {
                if (this.selectedIap != i) {
                    this.shopSprite
                            .getFrame(12).paintFrame(g, this.iapAreas[i].centerX(),
                            this.iapAreas[i].centerY() + (float) this.slideOffsets[this.iapSlide]);
                }

                if (this.selectedIap == i) {
                    ZumaGame.drawString0(g, Lan.iapMenu[i],
                            this.iapAreas[i].centerX(),
                            this.iapAreas[i].centerY() + (float) this.slideOffsets[this.iapSlide], 3,
                            570425344, -2004318072, Global.fontBoldFree.setTrueTypeSize(24));
                } else {
                    ZumaGame.drawString0(g, Lan.iapMenu[i],
                            this.iapAreas[i].centerX(),
                            this.iapAreas[i].centerY() + (float) this.slideOffsets[this.iapSlide], 3,
                            0, 16777215, Global.fontBoldFree.setTrueTypeSize(24));
                }

                // The price is anchored at the bottom-right corner of its entry, 5 px in and 2 px
                // up.
                ZumaGame.drawString0(g, Lan.iapPrice[i],
                        this.iapAreas[i].right() - 5.0F,
                        this.iapAreas[i].bottom() - 2.0F + (float) this.slideOffsets[this.iapSlide], 24, 0,
                        4259584, ZumaGame.scoreFont.setTrueTypeSize(18));
            }

            ZumaGame.drawString(g, this.coins + "",
                    this.shopAreas[9].x,
                    this.shopAreas[9].centerY() + (float) this.slideOffsets[this.iapSlide], 6,
                    0, 16777215, Global.fontBoldFree.setTrueTypeSize(40));
        } else {
            // Entering state 6 leaves iapSlideIn false and iapSlide at 0, so the first frame lands
            // here and starts the slide-in. After a close sets pendingState to SHOP, the same spot
            // returns to the shop instead.
            if (this.pendingState == 3) {
                this.setState(3);
            } else {
                this.iapSlideIn = true;
            }
        }

    }

    /**
     * Draws the shop panel over the menu and advances its slide. When the slide-out finishes, it
     * switches to pendingState if that is the main menu or the purchase panel.
     */
    private void paintShop(Graphics g) {
        if (this.shopSlideIn && this.shopSlide < this.slideOffsets.length - 1) {
            ++this.shopSlide;
        } else if (!this.shopSlideIn && this.shopSlide > 0) {
            --this.shopSlide;
        }

        // In the purchase state the shop is fully slid out with pendingState 6, so this just sets
        // state 6 again each frame and the shop draws nothing under the purchase panel.
        if (!this.shopSlideIn && this.shopSlide == 0) {
            if (this.pendingState == 1) {
                this.setState(1);
            } else if (this.pendingState == 6) {
                this.setState(6);
            }
        } else {
            // Overlay alpha grows with the slide, the same way as on the purchase panel.
            g.setColor(0.0F, 0.0F, 0.0F, 0.75F * (float) this.shopSlide / (float) this.slideOffsets.length);
            g.fillRect(-160.0F, 0.0F, 1280.0F, 1440.0F);
            g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            this.shopSprite.getFrame(0).paintFrame(g,
                    (float) (Global.halfScrW),
                    (float) (Global.halfScrH + this.slideOffsets[this.shopSlide]));
            this.shopSprite
                    .getFrame(this.leftArrowPressed ? 4 : 3).paintFrame(g,
                    this.shopAreas[10].centerX(),
                    this.shopAreas[10].centerY() + (float) this.slideOffsets[this.shopSlide]);
            this.shopSprite
                    .getFrame(this.rightArrowPressed ? 6 : 5).paintFrame(g,
                    this.shopAreas[11].centerX(),
                    this.shopAreas[11].centerY() + (float) this.slideOffsets[this.shopSlide]);
            // Page indicator: its y moves along shopAreas[8] in propPageCount - 1 steps. With 3
            // pages, page 0 sits at the top, page 1 halfway down and page 2 at the bottom.
            this.shopSprite.getFrame(9).paintFrame(g,
                    this.shopAreas[8].centerX(),
                    this.shopAreas[8].y + this.propPage * this.shopAreas[8].height /
                            (this.propPageCount - 1) + this.slideOffsets[this.shopSlide]);
            this.shopSprite.getFrame(7).paintFrame(g,
                    this.shopAreas[12].centerX(),
                    this.shopAreas[12].centerY() + (float) this.slideOffsets[this.shopSlide]);
            if (this.buttonHighlighted) {
                g.setColor(0.5F, 0.5F, 0.5F, 1.0F);
                this.shopSprite.getFrame(7).paintFrame(g,
                        this.shopAreas[12].centerX(),
                        this.shopAreas[12].centerY() + (float) this.slideOffsets[this.shopSlide]);
                g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            this.shopSprite.getFrame(this.buyPressed ? 14 : 13).paintFrame(g,
                    this.shopAreas[13].centerX(),
                    this.shopAreas[13].centerY() + (float) this.slideOffsets[this.shopSlide]);
            ZumaGame.drawString0(g, Lan.buy,
                    this.shopAreas[13].centerX() + 2.0F,
                    this.shopAreas[13].centerY() + (float) this.slideOffsets[this.shopSlide], 3, 0,
                    this.buyPressed ? -2004318072 : 16777215,
                    ZumaGame.scoreFont.setTrueTypeSize(19));

            // Four prop slots per page. shopAreas 0 to 3 are the slot boxes and 4 to 7 their buy
            // buttons.
            for (int i = 0; i < 4; ++i) {
                float x = this.shopAreas[i].x;
                float y = this.shopAreas[i].y + (float) this.slideOffsets[this.shopSlide];
                int j = i + this.propPage * 4;
                // Slots past the number of available props are left empty.
                if (j < Static.PROP_AVAILABLE) {
                    this.ballSprite.getAction(j % 7)
                            .getFrame(40).paintFrame(g, x + 30.0F,
                            this.shopAreas[i].centerY() + 3.0F + (float) this.slideOffsets[this.shopSlide]);
                    // Prop 0 shows only the plain ball. Prop 7 adds frame 6 on top. Props 1 to 6
                    // and 8 add a tinted overlay drawn with a blend mode and then drawn again
                    // untinted at 0.9 scale.
                    if (j > 0) {
                        if (j == 7) {
                            this.ballSprite
                                    .getFrame(j - 1).paintFrame(g, x + 30.0F,
                                    this.shopAreas[i].centerY() + 3.0F + (float) this.slideOffsets[this.shopSlide]);
                        } else if (j < 9) {
                            g.setColor2DWithRender(Ball.colorShopRGB[j % Ball.colorShopRGB.length]);
                            g.setBlendFunction(775, 1);
                            this.ballSprite
                                    .getFrame(j - 1).paintFrame(g, x + 30.0F,
                                    this.shopAreas[i].centerY() + 3.0F + (float) this.slideOffsets[this.shopSlide]);
                            g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                            this.ballSprite.getFrame(j - 1).paintFrame(g, x + 30.0F, this.shopAreas[i]
                                            .centerY() + 3.0F + (float) this.slideOffsets[this.shopSlide], 0.0F,
                                    false, 0.9F, 0.9F);
                            g.setFilter(false);
                        }
                    }

                    // The name and current level (stored level + 1, out of 15) are drawn twice at
                    // the same spot. The second pass uses different colours with the filter
                    // switched on.
                    ZumaGame.drawString0(g, Lan.propName[this.propPage * 4 + i] + "(" +
                                    (Static.levels[this.propPage * 4 + i] + 1) + "/15)",
                            x + 60.0F, y + 5.0F, 20, 0,
                            16761600, Global.fontFree.setTrueTypeSize(25));
                    g.setFilter(true);
                    ZumaGame.drawString0(g, Lan.propName[this.propPage * 4 + i] + "(" +
                                    (Static.levels[this.propPage * 4 + i] + 1) + "/15)",
                            x + 60.0F, y + 5.0F, 20, -2013265920,
                            -1996504320, Global.fontFree.setTrueTypeSize(25));
                    g.setFilter(false);
                    // For prop 0 the "###" placeholder gets the ball speed for its level, and for
                    // every other prop it gets a percentage.
                    if (j == 0) {
                        ZumaGame.drawString0(g,
                                Lan.propDesc[this.propPage * 4 + i]
                                        .replace("###", Static.BALL_SPEED[Static.levels[j]] + ""),
                                x + 60.0F, y + 25.0F, 20, 0,
                                16761600, Global.fontFree.setTrueTypeSize(20));
                    } else {
                        ZumaGame.drawString0(g,
                                Lan.propDesc[this.propPage * 4 + i]
                                        .replace("###", Static.PROP_PERCENT[Static.levels[j]] + "%"),
                                x + 60.0F, y + 25.0F, 20, 0,
                                16761600, Global.fontFree.setTrueTypeSize(20));
                    }

                    float bx = this.shopAreas[i + 4].centerX();
                    float by = this.shopAreas[i + 4].centerY() + (float) this.slideOffsets[this.shopSlide];
                    // The negative split width applies only between this call and splitWidthBack
                    // below, so the two calls must stay paired.
                    Global.fontItalicFree.setSplitWidth(-5.0F);
                    if (this.selectedProp == i) {
                        this.shopSprite.getFrame(2).paintFrame(g, bx, by);
                        // At the top level the button shows the max label. Otherwise it shows the
                        // price of the next upgrade, for example "300G".
                        ZumaGame.drawString0(g, Static.levels[j] == Static.PROP_MAXLEVEL - 1 ?
                                        Lan.max : Static.price[j][Static.levels[j]] + "G",
                                bx, by, 3, 570425344, -2004318072,
                                Global.fontBoldFree.setTrueTypeSize(24));
                    } else {
                        this.shopSprite.getFrame(1).paintFrame(g, bx, 2.0F + by);
                        ZumaGame.drawString0(g, Static.levels[j] == Static.PROP_MAXLEVEL - 1 ?
                                        Lan.max : Static.price[j][Static.levels[j]] + "G",
                                bx, by, 3, 0, 16777215,
                                Global.fontBoldFree.setTrueTypeSize(24));
                    }

                    Global.fontItalicFree.splitWidthBack();
                }
            }

            ZumaGame.drawString(g, this.coins + "",
                    this.shopAreas[9].x,
                    this.shopAreas[9].centerY() + (float) this.slideOffsets[this.shopSlide],
                    6, 0, 16777215,
                    Global.fontBoldFree.setTrueTypeSize(40));
        }
    }

    /**
     * Draws the help panel: an opening animation, two halves that part to reveal the text, and a
     * closing animation that returns to the menu.
     */
    private void paintHelp(Graphics g) {
        // Overlay alpha runs from 0 to 0.75 as helpSlide goes from 0 to 17.
        g.setColor(0.0F, 0.0F, 0.0F, (float) this.helpSlide * 0.75F / 17.0F);
        g.fillRect(-160.0F, 0.0F, 1280.0F, 1440.0F);
        g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Action 0 is the opening animation; the panel does not slide until it ends.
        if (this.helpSprite.currActionId == 0 && !this.helpSprite.isEnd()) {
            this.helpSprite.paint(g);
            this.helpSprite.playAction();
        } else if (this.helpSprite.currActionId == 1) {
            if (!this.helpSprite.isEnd()) {
                this.helpSprite.paint(g);
                this.helpSprite.playAction();
            } else {
                this.helpAlpha = 0.0F;
                // Clearing helpAlpha here makes the next opening fade the content in again.
                this.state = MAIN_MENU;
            }
        } else {
            // Opening counts up to 17. Closing counts down, and at 0 the closing animation is
            // started.
            if (this.helpOpen) {
                if (this.helpSlide < 17) {
                    ++this.helpSlide;
                }
            } else if (this.helpSlide > 0) {
                --this.helpSlide;
            } else {
                this.helpSprite.setAction(1, 1);
            }

            // The clip keeps everything below a line that rises 12 px per step. In ROTATE_MODE the
            // same rectangle is turned into device coordinates before setClipF.
            if (Static.ROTATE_MODE) {
                Rectangle
                        tex = new Rectangle((float) (0 - Global.halfScrH),
                        (float) (Global.halfScrH - this.helpSlide * 12 - Global.halfScrH - 30),
                        (float) Global.scrHeight, 1000.0F);
                g.setClipF((float) (Global.scrWidth - (tex.y + Global.halfScrW) - tex.height), tex.x +
                        Global.halfScrH, tex.height, tex.width);
            } else {
                Rectangle tex1 = new Rectangle(0.0F,
                        (float) (Global.halfScrH - this.helpSlide * 12 - 30),
                        (float) Global.scrWidth, 1000.0F);
                g.setClipF(tex1.x, tex1.y, tex1.width, tex1.height);
            }

            // The lower half moves down and the upper half up by 10 px per step, so at 17 they are
            // 170 px off centre each. The clip is reset between the two draws so the upper half is
            // not cut.
            this.helpSprite.getFrame(1).paintFrame(g,
                    (float) (Global.halfScrW),
                    (float) (Global.halfScrH + this.helpSlide * 10));
            g.resetClip();
            this.helpSprite.getFrame(0).paintFrame(g,
                    (float) (Global.halfScrW),
                    (float) (Global.halfScrH - this.helpSlide * 10));
            // The content fades in only when fully open, taking 20 frames from 0 to 1.
            if (this.helpOpen && this.helpSlide >= 17) {
                if (this.helpAlpha < 1.0F) {
                    this.helpAlpha += 0.05F;
                }

                if (this.helpAlpha > 1.0F) {
                    this.helpAlpha = 1.0F;
                }

                g.setColor(1.0F, 1.0F, 1.0F, this.helpAlpha);
                this.helpSprite.getFrame(2).paintFrame(g);
                ZumaGame.drawString0(g, Lan.help[0], this.helpAreas[0].x,
                        this.helpAreas[0].bottom(),
                        20, 0, 5843225, Global.fontFree.setTrueTypeSize(25));
                ZumaGame.drawString0(g, Lan.help[1], this.helpAreas[0].x,
                        25.0F + this.helpAreas[0].bottom(), 20, 0,
                        5843225, Global.fontFree.setTrueTypeSize(25));
                ZumaGame.drawString0(g, Lan.help[2], this.helpAreas[0].x,
                        50.0F + this.helpAreas[0].bottom(), 20, 0,
                        5843225, Global.fontFree.setTrueTypeSize(25));

                // Seven animated icons sit in helpAreas 1 to 7, each with a label 50 px to its
                // right. The three intro lines sit 25 px apart below helpAreas[0].
                for (int i = 0; i < 7; ++i) {
                    this.helpPages[i].paint(g, this.helpAreas[i + 1]);
                    ZumaGame.drawString0(g, Lan.help2[i],
                            50.0F + this.helpAreas[i + 1].x,
                            this.helpAreas[i + 1].centerY(), 6, 0,
                            5843225, Global.fontFree.setTrueTypeSize(18));
                }

                g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }
        }
    }

    /**
     * Draws the main menu and drives its cover animation. It is also called first by every other
     * screen except the logo, so the cover keeps animating under the panels. When the cover's exit
     * action ends, this method performs the pending screen change.
     */
    private void paintMenu(Graphics g) {
        this.coverSprite.getFrame(2).paint(g);
        this.levelsSprite.getFrame(0).paintFrame(g,
                (float) (Global.halfScrW),
                (float) (Global.halfScrH), 0.0F, true, 0.5F, 0.5F);
        this.levelsSprite.getFrame(3).paintFrame(g,
                (float) (Global.halfScrW),
                (float) (Global.halfScrH), 0.0F, true, 0.5F, 0.5F);
        // The sound and music buttons show one frame for on and another for off. A held button is
        // drawn again with the filter switched on.
        this.coverSprite.getFrame(Global.enableSound ? 36 : 35).paintFrame(g, this.menuAreas[8]);
        if (this.soundPressed) {
            g.setFilter(true);
            this.coverSprite.getFrame(Global.enableSound ? 36 : 35).paintFrame(g, this.menuAreas[8]);
            g.setFilter(false);
        }

        this.coverSprite
                .getFrame(Static.ENABLE_BGM ? 38 : 37).paintFrame(g, this.menuAreas[9]);
        if (this.bgmPressed) {
            g.setFilter(true);
            this.coverSprite.getFrame(Static.ENABLE_BGM ? 38 : 37).paintFrame(g, this.menuAreas[9]);
            g.setFilter(false);
        }

        this.coverSprite.getFrame(39).paintFrame(g, this.menuAreas[10]);
        if (this.sharePressed) {
            g.setFilter(true);
            this.coverSprite.getFrame(39).paintFrame(g, this.menuAreas[10]);
            g.setFilter(false);
        }

        // The cover is painted before and after playAction. The button areas are read from the
        // frame shown now, so buttons follow the animation.
        this.coverSprite.paint(g);
        // 增加控件交互移动能力
        CollisionArea[] cas = this.coverSprite.getCurrFrame().getReformedCollisionAreas();
        this.coverSprite.playAction();
        // Action 2 is the exit animation; when it ends the pending screen is entered. Any other
        // action that ends, such as intro action 0, switches to action 1 and starts the glow
        // rising.
        if (this.coverSprite.isEnd()) {
            if (this.coverSprite.currActionId == 2) {
                this.setState(this.pendingState);
                this.coverSprite.setAction(1, -1);
                return;
            }

            this.coverSprite.setAction(1, -1);
            this.glowRising = true;
        } else if (this.coverSprite.currActionId == 0 &&
                this.coverSprite.currentFrameID == this.coverSprite.getCurrAction().frames.length - 5) {
            this.menuSoundReady = true;
        }

        this.coverSprite.paint(g);
        // The glow is stacked glowCount times at alpha 0.15, so it peaks at 15 layers and settles
        // at 5.
        if (this.coverSprite.currActionId == 1) {
            if (this.glowRising && this.glowCount < 15) {
                ++this.glowCount;
                if (this.glowCount >= 15) {
                    this.glowRising = false;
                }
            } else if (this.glowCount > 5) {
                --this.glowCount;
            }

            g.setFilter(true);
            g.setColor(1.0F, 1.0F, 1.0F, 0.15F);

            for (int i = 0; i < this.glowCount; ++i) {
                this.coverSprite.getFrame(4).paintFrame(g, this.menuGlowAreas[0]);
                this.coverSprite.getFrame(4).paintFrame(g, this.menuGlowAreas[1]);
            }

            g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            g.setFilter(false);
        }

        int i;
        // Buttons 0 to 2 use frames 5 and 6, and buttons 3 and 4 use frames 7 and 8; the second
        // frame of each pair is the held look.
        for (i = 0; i < 3; ++i) {
            if (this.selectedMenu == i) {
                this.coverSprite.getFrame(6).paintFrame(g, cas[i]);
            } else {
                this.coverSprite.getFrame(5).paintFrame(g, cas[i]);
            }
        }

        for (i = 3; i < 5; ++i) {
            if (this.selectedMenu == i) {
                this.coverSprite.getFrame(8).paintFrame(g, cas[i]);
            } else {
                this.coverSprite.getFrame(7).paintFrame(g, cas[i]);
            }
        }

        for (i = 0; i < Lan.gameMenu.length; ++i) {
            if (this.selectedMenu == i) {
                ZumaGame.drawString0(g, Lan.gameMenu[i],
                        cas[i].centerX(),
                        cas[i].centerY(), 3, 570425344,
                        -2004318072,
                        Global.fontItalicFree.setTrueTypeSize(36));
            } else {
                ZumaGame.drawString0(g, Lan.gameMenu[i], cas[i].centerX(),
                        cas[i].centerY(), 3, 0, 16777215,
                        Global.fontItalicFree.setTrueTypeSize(36));
            }
        }

        // 根据故事模式星星总数显示对应信息
        i = 0;

        // Adds up earned story stars; locked levels count as 0 instead of -1.
        for (int j = 0; j < Static.levelStoryStars.length; ++j) {
            i += Math.max(0, Static.levelStoryStars[j]);
        }

        // Finds the first threshold in Lan.star that the total is below; a total that reaches
        // every threshold gives 11. Example: thresholds 5, 10, 20 and a total of 12 give rank 2.
        int rank = 0;
        while (true) {
            if (rank >= Lan.star.length) {
                rank = 11;
                break;
            }
            if (i < Lan.star[rank]) {
                break;
            }
            ++rank;
        }

        ZumaGame.drawString0(g, Lan.info[rank], cas[5].centerX(),
                cas[5].centerY(), 3, 0, 16777215,
                ZumaGame.scoreFont.setTrueTypeSize(20));
        // The random ball animation plays in cas[6].
        this.ballSprite.playAction(this.randomBall, -1);
        this.ballSprite.paint(g, cas[6]);
        if (this.menuSoundReady) {
            boolean bigScreen = Static.ROTATE_MODE;
        }

        // The version name is anchored at the top-right corner, 2 px from the edge.
        ZumaGame.drawString0(g, this.handler.getVersionName(),
                (float) (Global.scrWidth - 2), 0.0F,
                24, 570425344, 16777215,
                Global.fontBoldFree.setTrueTypeSize(16));
    }

    /**
     * Records what was pressed so that the release can act only when it lands on the same control.
     * It also stores the press time used for flinging.
     */
    @Override
    public void HUDPointerPressed(float x, float y, int id) {
        this.pressTime = System.currentTimeMillis();
        // In ROTATE_MODE the touch is mapped into the layout's coordinates before any hit test.
        if (Static.ROTATE_MODE) {
            convertXY(x, y);
            x = this.convertedXY[0];
            y = this.convertedXY[1];
        }

        if (this.state == 1) {
            for (int i = 0; i < 5; ++i) {
                if (this.menuAreas[i].contains(x, y)) {
                    this.selectedMenu = i;
                    SoundPlayer.play("button");
                }
            }

            // At most one of sound, music or share is marked, checked in that order.
            if (this.menuAreas[8].contains(x, y)) {
                this.soundPressed = true;
                SoundPlayer.play("button");
            } else if (this.menuAreas[9].contains(x, y)) {
                this.bgmPressed = true;
                SoundPlayer.play("button");
            } else if (this.menuAreas[10].contains(x, y)) {
                this.sharePressed = true;
                SoundPlayer.play("button");
            }
        } else if (this.state == 6) {
            for (int i = 0; i < 6; ++i) {
                if (this.iapAreas[i].contains(x, y)) {
                    this.selectedIap = i;
                    SoundPlayer.play("button");
                }
            }

            if (this.iapAreas[7].contains(x, y)) {
                SoundPlayer.play("button");
                this.buttonHighlighted = true;
            }
        } else if (this.state == 3) {
            // Marks the buy button of slot i. Arrows, close and buy are checked in order, so only
            // one of them is marked.
            for (int i = 0; i < 4; ++i) {
                if (this.selectedProp < Static.PROP_AVAILABLE &&
                        this.shopAreas[i + 4].contains(x, y)) {
                    this.selectedProp = i;
                    SoundPlayer.play("button");
                }
            }

            if (this.shopAreas[10].contains(x, y)) {
                SoundPlayer.play("button");
                this.leftArrowPressed = true;
            } else if (this.shopAreas[11].contains(x, y)) {
                SoundPlayer.play("button");
                this.rightArrowPressed = true;
            } else if (this.shopAreas[12].contains(x, y)) {
                SoundPlayer.play("button");
                this.buttonHighlighted = true;
            } else if (this.shopAreas[13].contains(x, y)) {
                SoundPlayer.play("button");
                this.buyPressed = true;
            }
        } else if (this.state == 5) {
            if (this.modeAreas[0].contains(x, y)) {
                this.storyPressed = true;
            } else if (this.modeAreas[1].contains(x, y)) {
                this.challengePressed = true;
            }
        } else if (this.state == 2 && this.menuAreas[6].contains(x, y)) {
            this.buttonHighlighted = true;
        }

    }

    /**
     * Acts on a release that lands on the control that was pressed, then clears every press flag.
     */
    @Override
    public void HUDPointerReleased(float x, float y, int id) {
        boolean opened = false;
        if (Static.ROTATE_MODE) {
            this.convertXY(x, y);
            x = this.convertedXY[0];
            y = this.convertedXY[1];
        }

        if (this.state == 1) {
            for (int i = 0; i < 5; ++i) {
                // Confirms a main-menu button only if it was also the one pressed.
                if (this.menuAreas[i].contains(x, y) && this.selectedMenu == i) {
                    switch (this.selectedMenu) {
                        // Start plays cover action 2; paintMenu then enters state 5 when it ends.
                        // Nothing happens if the promotion system is left in its state 3.
                        case 0: {
                            PromotionSystem.showForceUpdate();
                            if (PromotionSystem.getInstance().state != 3) {
                                this.pendingState = 5;
                                this.coverSprite.setAction(2, 1);
                            }
                            break;
                        }

                        case 1: {
                            this.setState(3);
                            break;
                        }

                        case 2: {
                            PromotionSystem.showDetails();
                            break;
                        }
                        // Setting opened stops the extra link below from firing on the same
                        // release.
                        case 3: {
                            PromotionSystem.showMoreGame(false);
                            opened = true;
                            break;
                        }
                        case 4: {
                            this.setState(4);
                            break;
                        }
                    }
                }
            }

            // This extra link works even without a matching press.
            if (!opened && this.menuAreas[7].contains(x, y)) {
                PromotionSystem.showMoreGame(false);
            }

            // Toggling sound or music is saved immediately. Turning music off stops the menu track
            // and turning it on restarts it.
            if (this.menuAreas[8].contains(x, y) && this.soundPressed) {
                Global.enableSound = !Global.enableSound;
                this.saveArchive();
            } else if (this.menuAreas[9].contains(x, y) && this.bgmPressed) {
                Static.ENABLE_BGM = !Static.ENABLE_BGM;
                this.saveArchive();
                if (!Static.ENABLE_BGM) {
                    MusicPlayer.stop("bgm_menu");
                } else {
                    playMenuMusic();
                }
            } else if (this.menuAreas[10].contains(x, y) && this.sharePressed) {
                this.handler.shareGame();
            }
        } else if (this.state == IAP) {
            for (int i = 0; i < 5; ++i) {
                if (this.iapAreas[i].contains(x, y) && this.selectedIap == i) {
                    this.handler.buy(i);
                }
            }

            if (this.iapAreas[5].contains(x, y) && this.selectedIap == 5) {
                this.handler.enterTapJoyOffers();
            } else if (this.iapAreas[7].contains(x, y)) {
                this.iapSlideIn = false;
                this.iapSlide = this.slideOffsets.length - 1;
                this.pendingState = SHOP;
            }
        } else if (this.state == SHOP) {
            // A buy only happens when the release is on the button that was pressed.
            for (int j = 0; j < 4; ++j) {
                if (this.shopAreas[j + 4].contains(x, y) && this.selectedProp == j) {
                    int k = this.propPage * 4 + this.selectedProp;
                    // Skips props not yet available and props at their last price level. Example:
                    // with 500 coins and a price of 300, coins drop to 200, the level goes up by
                    // one and the archive is saved; with 200 coins the dialog is shown instead.
                    if (k < Static.PROP_AVAILABLE && Static.levels[k] < Static.price[k].length - 1) {
                        if (this.coins >= Static.price[k][Static.levels[k]]) {
                            this.coins -= Static.price[k][Static.levels[k]];
                            Static.levels[k]++;
                            this.saveArchive();
                        } else {
                            this.handler.showEnterShopDialog(Lan.getMorePoint);
                        }
                    }
                }
            }

            // The arrows wrap around: from page 0 the left arrow goes to page 2, and from page 2
            // the right arrow goes to page 0.
            if (this.shopAreas[10].contains(x, y)) {
                this.propPage = (this.propPage + this.propPageCount - 1) % this.propPageCount;
            } else if (this.shopAreas[11].contains(x, y)) {
                this.propPage = (this.propPage + 1) % this.propPageCount;
            } else if (this.shopAreas[12].contains(x, y)) {
                this.coverSprite.setAction(2, 1);
                this.shopSlideIn = false;
                this.shopSlide = this.slideOffsets.length - 1;
                this.pendingState = MAIN_MENU;
            } else if (this.shopAreas[13].contains(x, y)) {
                this.shopSlideIn = false;
                this.shopSlide = this.slideOffsets.length - 1;
                this.pendingState = 6;
            }
        } else if (this.state == MODE_SELECT) {
            if (this.storyPressed && this.modeAreas[0].contains(x, y)) {
                this.mode = STORY;
                this.levelOpening = false;
                this.levelsSprite.setAction(9, 1);
            } else if (this.challengePressed && this.modeAreas[1].contains(x, y)) {
                this.mode = CHALLENGE;
                this.levelOpening = false;
                this.levelsSprite.setAction(9, 1);
            }
        } else if (this.state == LEVEL_SELECT) {
            if (this.menuAreas[6].contains(x, y)) {
                this.pendingState = MAIN_MENU;
                this.doorOffset = Global.halfScrW;
                this.doorOpen = false;
                SoundPlayer.play("door_closing");
            } else {
                // The press time is capped at 100 ms. Example: a 100 px drag released after 100 ms
                // gives 100 * 40 / 100 = 40 px per frame, and any result beyond ±50 is clamped.
                long elapsed = System.currentTimeMillis() - this.pressTime;
                if (elapsed > 100L) {
                    elapsed = 100L;
                }

                this.flingSpeed = (float) this.dragOffset * 40.0F / (float) elapsed;
                if (this.flingSpeed > 50.0F) {
                    this.flingSpeed = 50.0F;
                } else if (this.flingSpeed < -50.0F) {
                    this.flingSpeed = -50.0F;
                }

                for (int i = 0; i < 9; ++i) {
                    if (this.levelAreas[i].contains(x, y)) {
                        // This branch is taken when the tile is locked for the current mode: story
                        // needs at least 0 stars, and challenge needs at least 1 story star. Only
                        // challenge mode shows a toast here.
                        if ((this.mode != CHALLENGE ||
                                Static.levelStoryStars[LevelData.levelOrder
                                        [this.levelPage * 9 + i]] <= 0) &&
                                (this.mode != 0 ||
                                        Static.levelStoryStars[LevelData.levelOrder
                                                [this.levelPage * 9 + i]] < 0)) {
                            if (this.mode == CHALLENGE &&
                                    Static.levelStoryStars[LevelData.levelOrder
                                            [this.levelPage * 9 + i]] <= 0) {
                                this.handler.showToast(Lan.pleaseFinishStoryMode);
                            }
                        } else if (Math.abs(Global.pressX - x) < 10.0F &&
                                Math.abs(Global.pressY - y) < 10.0F) {
                            // Pages come in pairs. Example: page 3, tile 4 calls setLevel(1, (4 +
                            // 27) % 18 = 13, mode).
                            this.game.mm.setLevel(this.levelPage / 2,
                                    (i + this.levelPage * 9) % 18, this.mode);
                            this.pendingState = LOADING;
                            this.doorOpen = false;
                            SoundPlayer.play("door_closing");
                            break;
                        }
                    }
                }
            }
        } else if (this.state == HELP) {
            this.helpSlide = 17;
            this.helpOpen = false;
        }

        // Clearing all press flags here also cancels a press whose release landed elsewhere.
        this.storyPressed = false;
        this.challengePressed = false;
        this.rightArrowPressed = false;
        this.leftArrowPressed = false;
        this.buttonHighlighted = false;
        this.buyPressed = false;
        this.soundPressed = false;
        this.bgmPressed = false;
        this.sharePressed = false;
        this.selectedMenu = -1;
        this.selectedProp = -1;
        this.selectedIap = -1;
    }

    /**
     * Stops the menu track only once per activation; init clears bgmStopped again.
     */
    @Override
    public void clear() {
        if (!this.bgmStopped) {
            this.bgmStopped = true;
            MusicPlayer.stop("bgm_menu");
        }
        // The players that initResources made are released; init makes them again on return.
        if (this.coverSprite != null) {
            // coverSprite is set only by initResources, so a null value means the other players
            // were never made and nothing is released.
            this.coverSprite.clear();
            this.shopSprite.clear();
            this.helpSprite.clear();
            this.thumbSprite.clear();
            this.loadingSprite.clear();
            this.levelsSprite.clear();
            this.ballSprite.clear();
            for (int i = 0; i < this.helpPages.length; ++i) {
                this.helpPages[i].clear();
            }
            for (int i = 0; i < this.lockSprites.length; ++i) {
                this.lockSprites[i].clear();
                this.openSprites[i].clear();
            }
        }
    }

    /**
     * Shared output of convertXY. It is overwritten by each call and read right after it.
     */
    private float[] convertedXY = new float[2];

    /**
     * Turns a touch 90 degrees about the screen centre for ROTATE_MODE. Example: on an 800 by 480
     * screen, (0, 0) gives tx = -160 and ty = 160, so the result is (160, 640).
     */
    public void convertXY(float x, float y) {
        float tx = x - Global.halfScrW + Global.halfScrH;
        float ty = y - Global.halfScrH + Global.halfScrW;
        this.convertedXY[0] = ty;
        this.convertedXY[1] = Global.scrHeight - tx;
    }

    /**
     * The logo player is made on every activation. The rest of the resources are only built here
     * when returning after the logo, because the logo state builds them itself when it ends.
     */
    @Override
    public void init() {
        this.bgmStopped = false;
        this.logoSprite = new Playerr(Sys.spriteRoot + "UI_Logo");
        if (this.state != LOGO) {
            this.initResources();
        }

        playMenuMusic();
        // The track passed to setLooping is switched to play without looping while the menu is
        // active.
        MusicPlayer.setLooping("bgm_heart", false);
    }

    /**
     * Creates every player the menu screens paint and reads their hit areas. It must run before
     * any non-logo state is painted or handles input, because those paths use these fields without
     * null checks.
     */
    public void initResources() {
        ZumaMain.instance.handler.setEnableAdRequest(true);
        //===== 加载UI_Cover的素材-菜单封面（格式） ====
        this.coverSprite = new Playerr(Sys.spriteRoot + "UI_Cover", true, true);
        this.coverSprite
                .setFilter(Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear);
        // The hit areas come from fixed frames: 0 for glow spots, 1 for menu controls and 3 for
        // extra controls.
        this.menuGlowAreas = this.coverSprite.getFrame(0).getReformedCollisionAreas();  //发光控件位置
        this.menuAreas = this.coverSprite.getFrame(1).getReformedCollisionAreas(); //菜单控件位置
        this.extraAreas = this.coverSprite.getFrame(3).getReformedCollisionAreas(); //额外控件位置
        this.coverSprite.addActionChangeListener(new CoverActionListener(this));

        //==== 加载UI_Shop的素材-商店（格式）====
        this.shopSprite = new Playerr(Sys.spriteRoot + "UI_Shop", true, true);
        this.shopSprite.setFilter(com.badlogic.gdx.graphics.Texture
                .TextureFilter.Linear, com.badlogic.gdx.graphics.Texture
                .TextureFilter.Linear);
        // The shop areas come from frame 0 and the purchase areas from frame 10, which are the
        // frames those panels draw.
        this.shopAreas = this.shopSprite.getFrame(0).getReformedCollisionAreas();
        this.iapAreas = this.shopSprite.getFrame(10).getReformedCollisionAreas();

        //==== 加载UI_Help的素材-帮助（格式）====
        this.helpPages = new Playerr[7];

        // Seven separate help players keep their own animation position, each on action i + 3 at
        // 0.6 scale.
        for (int i = 0; i < this.helpPages.length; ++i) {
            this.helpPages[i] = new Playerr(Sys.spriteRoot + "UI_Help", true, true);
            this.helpPages[i].setScale(0.6F);
            this.helpPages[i].setAction(i + 3, -1);
        }

        this.helpSprite = new Playerr(Sys.spriteRoot + "UI_Help", true, true);
        this.helpSprite = new Playerr(Sys.spriteRoot + "UI_Help", true, true);
        this.helpSprite
                .setFilter(com.badlogic.gdx.graphics.Texture
                        .TextureFilter.Linear, com.badlogic.gdx.graphics.Texture
                        .TextureFilter.Linear);
        this.helpAreas = this.helpSprite.getFrame(2).getReformedCollisionAreas();

        //==== 加载关卡图片资源 ====
        this.thumbSprite = new Playerr(Sys.spriteRoot + "UI_LevelThumbs", true, true);
        this.thumbSprite
                .setFilter(com.badlogic.gdx.graphics.Texture
                        .TextureFilter.Linear,
                        com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        this.loadingSprite = new Playerr(Sys.spriteRoot + "UI_Loading", true, true);
        this.loadingSprite
                .setFilter(com.badlogic.gdx.graphics.Texture
                        .TextureFilter.Linear,
                        com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        this.levelsSprite = new Playerr(Sys.spriteRoot + "UI_Levels", true, true);
        this.levelsSprite.setFilter(com.badlogic.gdx.graphics.Texture
                .TextureFilter.Linear, com.badlogic.gdx.graphics.Texture
                .TextureFilter.Linear);
        // Entries 0 to 8 of levelAreas are tiles, 9 to 18 the page dots and 19 the mode title.
        this.levelAreas = this.levelsSprite.getFrame(1).getReformedCollisionAreas();
        this.modeAreas = this.levelsSprite.getFrame(35)
                .getReformedCollisionAreas();
        // One lock player and one open player per tile, so each tile animates on its own.
        this.lockSprites = new Playerr[9];
        this.openSprites = new Playerr[9];

        for (int i = 0; i < this.lockSprites.length; ++i) {
            this.lockSprites[i] = new Playerr(Sys.spriteRoot + "UI_Levels", true, true);
            this.openSprites[i] = new Playerr(Sys.spriteRoot + "UI_Levels", true, true);
            this.lockSprites[i].setAction(3, -1);
            this.openSprites[i].setAction(4, 1);
        }

        this.ballSprite = new Playerr(Sys.spriteRoot + "Balls", true, true);
    }

    /**
     * The back key mirrors the on-screen close or back action of each screen; on the main menu it
     * opens or hides the promotion exit dialog.
     */
    @Override
    public void keyUp(int key) {
        if (key == 4) { // 返回键
            if (this.state == HELP) {
                this.helpSlide = 17;
                this.helpOpen = false;
            } else if (this.state == MODE_SELECT) {
                this.gameStarting = false;
            } else if (this.state == LEVEL_SELECT) {
                this.pendingState = MAIN_MENU;
                this.doorOffset = Global.halfScrW;
                this.doorOpen = false;
                SoundPlayer.play("door_closing");
            } else if (this.state == MAIN_MENU) {
                if (PromotionSystem.getInstance().state == -1) {
                    PromotionSystem.showExitDialog();
                } else {
                    PromotionSystem.getInstance().hideScreen();
                }
            } else if (this.state == SHOP) {
                this.coverSprite.setAction(2, 1);
                this.shopSlideIn = false;
                this.shopSlide = this.slideOffsets.length - 1;
                this.pendingState = MAIN_MENU;
            } else if (this.state == IAP) {
                this.iapSlideIn = false;
                this.iapSlide = this.slideOffsets.length - 1;
                this.pendingState = SHOP;
            }
        }

    }

    /**
     * Reads the record written by saveArchive, field for field in the same order. A missing record
     * leaves the constructor's defaults in place.
     */
    public void loadArchive() { // 读取存档
        DataBase base;
        // iOS uses the plain store and every other platform the phone store, under the same path
        // and name as saveArchive.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            base = new DataBase("brivavan/zuma0/", "zuma_anubis");
        } else {
            base = new DataBasePhone("brivavan/zuma0/",
                    "zuma_anubis");
        }

        try {
            if (base.exists()) {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(
                        base.getRec()));
                // The record's level count sets how many star pairs are read; the stored length is
                // used instead of the array length.
                int length = stream.readInt();

                int j;
                for (j = 0; j < length; ++j) {
                    Static.levelStoryStars[j] = stream.readInt();
                    Static.levelChallengeStars[j] = stream.readInt();
                }

                // Three score pairs are read per level, which matches saveArchive only while
                // levelStoryScores holds three entries per level.
                for (j = 0; j < length * 3; ++j) {
                    Static.levelStoryScores[j] = stream.readInt();
                    Static.levelChallengeScores[j] = stream.readInt();
                }

                // After the coins, a second count gives the number of prop levels.
                this.coins = stream.readInt();
                length = stream.readInt();

                for (j = 0; j < length; ++j) {
                    Static.levels[j] = stream.readInt();
                }

                // The chance of a same-coloured ball comes from the current level of the luck
                // prop.
                Static.sameColorProb = Static.LUCKY[Static.levels[Static.NO_LUCKY]];
                Global.enableSound = stream.readBoolean();
                Static.ENABLE_BGM = stream.readBoolean();
                Static.lastShowRateDate = stream.readInt();
            }
        } catch (Exception ex) {
            // A read error is printed and loading stops; fields read before the error keep their
            // new values.
            ex.printStackTrace();
        }

    }

    /**
     * Paints the current screen once per frame and advances its timers and animations. Some
     * branches also switch state when an animation ends.
     */
    @Override
    public void paint(Graphics g, float xO, float yO) {
        switch (this.state) {
            case LOGO: //游戏Logo
                // Clears to a solid colour over an area larger than the screen.
                g.setColor2D(-1);
                g.fillRect(-160.0F, -160.0F, 1440.0F, 1440.0F);
                // The logo fades in over frames 0 to 49, holds, then fades out from 151 to 200
                // while black rises. Example: at frame 175 the logo alpha is 0.5 and the black
                // overlay alpha is 0.5.
                if (this.logoTimer > 150) {
                    g.setColor(1.0F, 1.0F, 1.0F, 1.0F - (float) (this.logoTimer - 150) / 50.0F);
                    this.logoSprite.getFrame(0).paintFrame(g);
                    this.logoSprite.getFrame(1).paintFrame(g);
                    g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                    g.setColor2D(0);
                    g.setColor(0.0F, 0.0F, 0.0F, 1.0F - (float) (200 - this.logoTimer) / 50.0F);
                    g.fillRect(-160.0F, -160.0F, 1440.0F, 1440.0F);
                } else if (this.logoTimer < 50) {
                    g.setColor(1.0F, 1.0F, 1.0F, (float) this.logoTimer / 50.0F);
                    this.logoSprite.getFrame(0).paintFrame(g);
                    this.logoSprite.getFrame(1).paintFrame(g);
                    g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                } else {
                    this.logoSprite.getFrame(0).paintFrame(g);
                    this.logoSprite.getFrame(1).paintFrame(g);
                }

                g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                // Before frame 200 the logo only advances its timer, calling the handler's later
                // init once at frame 5.
                if (this.logoTimer < 200) {
                    ++this.logoTimer;
                    if (this.logoTimer == 5) {
                        this.handler.laterInit();
                    }

                    return;
                }

                // The logo is freed before the menu players are made; after this the menu takes
                // over, and the feature promotion runs once.
                this.logoSprite.clear();
                this.logoSprite = null;
                this.initResources(); //设置完从Logo界面跳出
                this.setState(MAIN_MENU);
                if (!this.featureShown) {
                    this.featureShown = true;
                    PromotionSystem.showFeature();
                }

                // A reward request is made each time the logo exit code runs, with
                // CoverRewardHandler holding this instance.
                PromotionSystem.getReward(new CoverRewardHandler(this));
                return;

            case LEVEL_SELECT: // 开始选关界面

                // The level grid is drawn over the menu and a 0.5 dark overlay.
                this.paintMenu(g);
                this.levelsSprite.getFrame(0).paintFrame(g);
                g.setColor(0.0F, 0.0F, 0.0F, 0.5F);
                g.fillRect(-160.0F, 0.0F, 1280.0F, 1440.0F);
                g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                int i;
                int xOff;
                // While pressed, the grid follows the finger. On release, a drag past 15 % of the
                // screen width turns one page if one exists in that direction.
                if (Global.pointerPressed) {
                    this.dragOffset = (int) (Global.currX - Global.pressX);
                    this.pageTurned = false;
                } else {
                    // After a page turn the offset is shifted by 85 % of the width so the tiles do
                    // not jump. Example: with an 800 px width, a 200 px drag right goes to the
                    // previous page and leaves an offset of 200 - 680 = -480, which then eases to
                    // 0.
                    if (!this.pageTurned && (float) this.dragOffset >
                            (float) Global.scrWidth * 0.15F && this.levelPage > 0) {
                        this.dragOffset = (int) (this.dragOffset - Global.scrWidth * 0.85F);
                        --this.levelPage;
                        this.pageTurned = true;
                    } else if (!this.pageTurned && (float) this.dragOffset <
                            -((float) Global.scrWidth) * 0.15F && this.levelPage < this.pageCount - 1) {
                        this.dragOffset = (int) (this.dragOffset + Global.scrWidth * 0.85F);
                        ++this.levelPage;
                        this.pageTurned = true;
                    }

                    // Each frame the grid eases back by half its offset, at least 5 px and at most
                    // the fling speed. Example: offset -480 with a fling speed of 40 gives a step
                    // of -240, clamped to -40, so the offset becomes -440.
                    i = (int) Math.abs(this.flingSpeed);
                    if (this.dragOffset > 0) {
                        xOff = (int) ((float) this.dragOffset * 0.5F);
                        if (xOff < 5) {
                            xOff = 5;
                        } else if (xOff > i) {
                            xOff = i;
                        }

                        this.dragOffset -= xOff;
                        if (this.dragOffset < 0) {
                            this.dragOffset = 0;
                        }
                    } else if (this.dragOffset < 0) {
                        xOff = (int) ((float) this.dragOffset * 0.5F);
                        if (xOff > -5) {
                            xOff = -5;
                        } else if (xOff < -i) {
                            xOff = -i;
                        }

                        this.dragOffset -= xOff;
                        if (this.dragOffset > 0) {
                            this.dragOffset = 0;
                        }
                    }
                }

                // Star counts come from the array of the current mode. The lock test below always
                // uses story stars.
                int[] stars;
                if (this.mode == STORY) {
                    stars = Static.levelStoryStars;
                } else {
                    stars = Static.levelChallengeStars;
                }

                for (i = 0; i < 9; ++i) {
                    // A neighbour page is drawn one page width to each side, except past the first
                    // or last page. In ROTATE_MODE the page width is the screen height.
                    int pageWidth = Static.ROTATE_MODE ? Global.scrHeight : Global.scrWidth;
                    this.levelsSprite.getFrame(2).paintFrame(g,
                            this.levelAreas[i].centerX() + (float) this.dragOffset,
                            this.levelAreas[i].centerY());
                    if (this.dragOffset <= 0 || this.levelPage != 0) {
                        this.levelsSprite.getFrame(2).paintFrame(g,
                                this.levelAreas[i].centerX() + (float) this.dragOffset - (float) pageWidth,
                                this.levelAreas[i].centerY());
                    }

                    if (this.dragOffset >= 0 || this.levelPage != this.pageCount - 1) {
                        this.levelsSprite.getFrame(2).paintFrame(g,
                                this.levelAreas[i].centerX() + (float) this.dragOffset + (float) pageWidth,
                                this.levelAreas[i].centerY());
                    }

                    // In story mode a tile is open at 0 stars or more; in challenge mode it needs
                    // at least one story star, which matches the release check.
                    if (this.mode == CHALLENGE &&
                            Static.levelStoryStars[LevelData.levelOrder[this.levelPage * 9 + i]] > 0 || this.mode == STORY &&
                            Static.levelStoryStars[LevelData.levelOrder[this.levelPage * 9 + i]] >= 0) {
                        this.thumbSprite.getFrame(this.levelPage * 9 + i).paintFrame(g,
                                this.levelAreas[i].centerX() + (float) this.dragOffset - 3.0F,
                                this.levelAreas[i].centerY(), 0.0F, true, 0.96F, 0.82F);
                        // Labels are page + 1, a dash, then tile + 1. Example: page index 2, tile
                        // 4 gives "3-5".
                        String LEVEL_BUTTON = this.levelPage + 1 + "-" + (i + 1);
                        ZumaGame.drawString(g, LEVEL_BUTTON,
                                this.dragOffset + this.levelAreas[i].centerX(),
                                10.0F + this.levelAreas[i].y, 3, 0, 16777215, Global.fontBoldFree.setTrueTypeSize(40));

                        // Three empty star slots are drawn 50 px apart, then as many filled stars
                        // as were earned. Locked levels hold -1, so the filled-star loop draws
                        // none for them.
                        for (xOff = 0; xOff < 3; ++xOff) {
                            this.coverSprite.getFrame(32).paintFrame(g,
                                    this.levelAreas[i].centerX() + (float) this.dragOffset - 50.0F + (float) (xOff * 50),
                                    this.levelAreas[i].bottom() - 10.0F);
                        }

                        for (xOff = 0; xOff < stars[LevelData.levelOrder[this.levelPage * 9 + i]]; ++xOff) {
                            this.coverSprite.getFrame(33).paintFrame(g,
                                    this.levelAreas[i].centerX() + (float) this.dragOffset - 50.0F + (float) (xOff * 50),
                                    this.levelAreas[i].bottom() - 10.0F);
                        }
                    } else {
                        this.openSprites[i].paint(g, this.levelAreas[i].centerX() +
                                (float) this.dragOffset, this.levelAreas[i].centerY());
                        this.lockSprites[i].paint(g, this.levelAreas[i].centerX() +
                                (float) this.dragOffset, this.levelAreas[i].centerY());
                        String label = this.levelPage + 1 + "-" + (i + 1);
                        ZumaGame.drawString(g, label,
                                this.dragOffset + this.levelAreas[i].centerX(),
                                this.levelAreas[i].y, 3, 0, 16777215,
                                Global.fontBoldFree.setTrueTypeSize(40));
                    }

                    // During a drag the next or previous page's thumbnails or locks are drawn next
                    // to the current tiles. These checks use the current mode's star array.
                    if (this.dragOffset < 0 && this.levelPage < this.pageCount - 1 &&
                            stars[LevelData.levelOrder[(this.levelPage + 1) * 9 + i]] >= 0) {
                        this.thumbSprite.getFrame((this.levelPage + 1) * 9 + i).paintFrame(g,
                                this.levelAreas[i].centerX() + (float) this.dragOffset + (float) pageWidth - 3.0F,
                                this.levelAreas[i].centerY(), 0.0F, true, 0.96F, 0.82F);
                        ZumaGame.drawString(g,
                                this.levelPage + 2 + "-" + (i + 1),
                                pageWidth + (this.levelAreas[i].centerX() + this.dragOffset),
                                this.levelAreas[i].y, 3, 0, 16777215,
                                Global.fontBoldFree.setTrueTypeSize(40));
                    }

                    if (this.dragOffset > 0 && this.levelPage > 0 &&
                            stars[LevelData.levelOrder[(this.levelPage - 1) * 9 + i]] >= 0) {
                        this.thumbSprite.getFrame((this.levelPage - 1) * 9 + i).paintFrame(g,
                                this.levelAreas[i].centerX() + (float) this.dragOffset - (float) pageWidth - 3.0F,
                                this.levelAreas[i].centerY(), 0.0F, true, 0.96F, 0.82F);
                        ZumaGame.drawString(g,
                                this.levelPage + "-" + (i + 1),
                                this.levelAreas[i].centerX() + (float) this.dragOffset - (float) pageWidth,
                                this.levelAreas[i].y, 3, 0, 16777215,
                                Global.fontBoldFree.setTrueTypeSize(40));
                    }

                    if (this.dragOffset < 0 && this.levelPage < this.pageCount - 1 &&
                            stars[LevelData.levelOrder[(this.levelPage + 1) * 9 + i]] < 0) {
                        this.openSprites[i].paint(g, this.levelAreas[i].centerX() +
                                (float) this.dragOffset + (float) pageWidth, this.levelAreas[i].centerY());
                        this.lockSprites[i].paint(g, this.levelAreas[i].centerX() +
                                (float) this.dragOffset + (float) pageWidth, this.levelAreas[i].centerY());
                        ZumaGame.drawString(g,
                                this.levelPage + 2 + "-" + (i + 1),
                                pageWidth + (this.levelAreas[i].centerX() + this.dragOffset),
                                this.levelAreas[i].y, 3, 0, 16777215,
                                Global.fontBoldFree.setTrueTypeSize(40));
                    }

                    if (this.dragOffset > 0 && this.levelPage > 0 &&
                            stars[LevelData.levelOrder[(this.levelPage - 1) * 9 + i]] < 0) {
                        this.openSprites[i].paint(g, this.levelAreas[i].centerX() +
                                (float) this.dragOffset - (float) pageWidth, this.levelAreas[i].centerY());
                        this.lockSprites[i].paint(g, this.levelAreas[i].centerX() +
                                (float) this.dragOffset - (float) pageWidth, this.levelAreas[i].centerY());
                        ZumaGame.drawString(g,
                                this.levelPage + "-" + (i + 1),
                                this.levelAreas[i].centerX() + (float) this.dragOffset - (float) pageWidth,
                                this.levelAreas[i].y, 3, 0, 16777215,
                                Global.fontBoldFree.setTrueTypeSize(40));
                    }
                }

                // One dot per page. The current page uses frame 8, and the others use frame 7
                // rotated by i * 30 degrees.
                for (i = 9; i < 19; ++i) {
                    if (this.levelPage == i - 9) {
                        this.levelsSprite.getFrame(8).paintFrame(g, this.levelAreas[i]);
                    } else {
                        this.levelsSprite.getFrame(7).paintFrame(g,
                                this.levelAreas[i].centerX(),
                                this.levelAreas[i].centerY(), i * 30, true, 1.0F, 1.0F);
                    }
                }

                ZumaGame.drawString(g, this.mode == STORY ? Lan.storymode : Lan.challengeMode,
                        this.levelAreas[19].centerX(),
                        this.levelAreas[19].centerY(), 3, 0, 16777215,
                        Global.fontItalicFree.setTrueTypeSize(40));
                this.coverSprite.getFrame(34).paintFrame(g, this.menuAreas[6].centerX(),
                        this.menuAreas[6].centerY());
                if (this.buttonHighlighted) {
                    g.setColor(0.5F, 0.5F, 0.5F, 1.0F);// 点击切换到主菜单时的灰色遮罩
                    this.coverSprite.getFrame(34)
                            .paintFrame(g, this.menuAreas[6].centerX(), this.menuAreas[6].centerY());
                    g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                }

                // Opening widens the doors 5 px per frame until the gap is 400, with a small
                // random shake.
                if (this.doorOpen && this.doorOffset < 400) {
                    this.doorOffset += 5;  // 门开启打开速度5
                    int shakeX = Tool.getRandom(2) - 1; // “门”抖动
                    int shakeY = Tool.getRandom(2) - 1;
                    this.levelsSprite.getFrame(9).paintFrame(g,
                            (float) (Global.halfScrW - this.doorOffset + shakeX),
                            (float) (shakeX + Global.halfScrH));
                    this.levelsSprite.getFrame(10).paintFrame(g,
                            (float) (Global.halfScrW + this.doorOffset + shakeY),
                            (float) (shakeY + Global.halfScrH));
                } else if (!this.doorOpen && this.doorOffset > 0) {
                    this.doorOffset -= 40;  // 门开启关闭速度40
                    int shakeX = Tool.getRandom(2) - 1; // “门”抖动
                    int shakeY = Tool.getRandom(2) - 1;
                    // When closing toward a level start, the doors are drawn with the loading
                    // frames instead of the normal door frames.
                    if (this.pendingState == LOADING) {
                        this.loadingSprite.getFrame(0).paintFrame(g,
                                (float) (Global.halfScrW - this.doorOffset + shakeX),
                                (float) (shakeX + Global.halfScrH));
                        this.loadingSprite.getFrame(1).paintFrame(g,
                                (float) (Global.halfScrW + this.doorOffset + shakeY),
                                (float) (shakeY + Global.halfScrH));
                    } else {
                        this.levelsSprite.getFrame(9).paintFrame(g,
                                (float) (Global.halfScrW - this.doorOffset + shakeX),
                                (float) (shakeX + Global.halfScrH));
                        this.levelsSprite.getFrame(10).paintFrame(g,
                                (float) (Global.halfScrW + this.doorOffset + shakeY),
                                (float) (shakeY + Global.halfScrH));
                    }

                    // Once the doors meet, the door sound plays. Going to the menu clears
                    // gameStarting so the zoom runs out; going to a level calls startGame and
                    // leaves the switch at once.
                    if (this.doorOffset <= 0) {
                        SoundPlayer.play("door_close");
                        if (this.pendingState == MAIN_MENU) {
                            this.gameStarting = false;
                        } else if (this.pendingState == LOADING) {
                            this.startGame();
                            break;
                        }
                    }
                }

                // With the doors shut, the stone zoom runs. Going back to the menu it shrinks by
                // 0.05 per frame from 2.0 to 1.0, about 20 frames, and then enters the main menu.
                if (!this.doorOpen && this.doorOffset <= 0) {
                    if (this.gameStarting && this.transitionScale < 2.0F) {
                        this.transitionScale += 0.05F;
                        if (this.transitionScale >= 2.0F) {
                            this.levelsSprite.setAction(7, 1);
                            this.levelOpening = true;
                        }
                    } else if (!this.gameStarting && this.transitionScale > 1.0F) {
                        this.transitionScale -= 0.05F;
                        if (this.transitionScale <= 1.0F) {
                            this.setState(MAIN_MENU);
                        }
                    }

                    // While the zoom is below 2.0 only the scaled cover and stone are drawn; at
                    // 2.0 the stone is drawn at full size.
                    if (this.transitionScale < 2.0F) {
                        this.coverSprite.getFrame(2)
                                .paintFrame(g, (float) (Global.halfScrW),
                                        (float) (Global.halfScrH), 0.0F, true, this.transitionScale, this.transitionScale);
                        this.levelsSprite.getFrame(0)
                                .paintFrame(g, (float) (Global.halfScrW), (float) (Global.halfScrH), 0.0F, true,
                                        this.transitionScale * 0.5F, this.transitionScale * 0.5F);
                        this.levelsSprite.getFrame(3)
                                .paintFrame(g, (float) (Global.halfScrW), (float) (Global.halfScrH), 0.0F, true,
                                        this.transitionScale * 0.5F, this.transitionScale * 0.5F);
                        return;
                    }

                    this.levelsSprite.getFrame(0).paintFrame(g);
                    this.levelsSprite.getFrame(3).paintFrame(g);
                }
                break;

            case MAIN_MENU: // 游戏菜单画面
                this.paintMenu(g);
                break;

            case SHOP: // 商店画面
                this.paintMenu(g);
                this.paintShop(g);
                break;

            case HELP:  // 说明界面
                this.paintMenu(g);
                this.paintHelp(g);
                break;

            case LOADING: // 模式选择画面
                this.paintMenu(g);
                // Zooms in by 0.05 per frame; when it reaches 2.0 the stone-open action starts. If
                // gameStarting was cleared, it zooms back out and then enters the main menu.
                if (this.gameStarting && this.transitionScale < 2.0F) {
                    this.transitionScale += 0.05F;
                    if (this.transitionScale >= 2.0F) {
                        this.levelsSprite.setAction(7, 1);
                        this.levelOpening = true;
                    }
                } else if (!this.gameStarting && this.transitionScale > 1.0F) {
                    this.transitionScale -= 0.05F;
                    if (this.transitionScale <= 1.0F) {
                        this.setState(MAIN_MENU);
                    }
                }

                if (this.transitionScale < 2.0F) {
                    this.coverSprite.getFrame(2)
                            .paintFrame(g, (float) (Global.halfScrW), (float) (Global.halfScrH), 0.0F, true, this.transitionScale, this.transitionScale);
                    this.levelsSprite.getFrame(0)
                            .paintFrame(g, (float) (Global.halfScrW),
                                    (float) (Global.halfScrH), 0.0F, true, this.transitionScale * 0.5F, this.transitionScale * 0.5F);
                    this.levelsSprite.getFrame(3).
                            paintFrame(g, (float) (Global.halfScrW),
                                    (float) (Global.halfScrH), 0.0F, true, this.transitionScale * 0.5F, this.transitionScale * 0.5F);
                    return;
                }

                this.levelsSprite.getFrame(0).paintFrame(g);
                this.levelsSprite.getFrame(3).paintFrame(g);
                // The darkening overlay grows while levelOpening is set and shrinks otherwise.
                if (this.levelOpening && this.fadeCount < 20) {
                    ++this.fadeCount;
                } else if (!this.levelOpening && this.fadeCount > 0) {
                    --this.fadeCount;
                }

                g.setColor(0.0F, 0.0F, 0.0F, (float) this.fadeCount * 0.03F);
                g.fillRect(-160.0F, 0.0F, 1280.0F, 1440.0F);
                g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                // While the closed stone is shown (action 8), a held mode button swaps in action 6
                // for story or action 5 for challenge as its pressed look.
                if (this.levelsSprite.currActionId == 8 && this.storyPressed) {
                    this.levelsSprite.getAction(6).paint(g);
                } else if (this.levelsSprite.currActionId == 8 && this.challengePressed) {
                    this.levelsSprite.getAction(5).paint(g);
                } else {
                    this.levelsSprite.paint(g, (float) Global.halfScrW + xO, (float) Global.halfScrH + yO);
                }

                this.levelsSprite.playAction();
                // When the open action ends, the screen shakes, the stone switches to its closed
                // action and the stone sound plays. When the mode-chosen action ends, the level
                // grid is entered.
                if (this.levelsSprite.currActionId == 7 && this.levelsSprite.isEnd()) {
                    ScFuncLib.shock(4, 3);
                    this.levelsSprite.setAction(8, -1);
                    this.stoneClosed = true;
                    SoundPlayer.play("stone_close");
                } else if (this.levelsSprite.currActionId == 9 && this.levelsSprite.isEnd()) {
                    this.setState(LEVEL_SELECT);
                    return;
                }
                break;

            // The purchase panel is painted over the menu and shop so both keep animating beneath
            // it.
            case IAP:
                this.paintMenu(g);
                this.paintShop(g);
                this.paintIap(g);
        }

    }

    /**
     * Writes the progress record in the same order that loadArchive reads it. Adding or moving a
     * field requires changing both methods.
     */
    public void saveArchive() {
        DataBase base;
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            base = new DataBase("brivavan/zuma0/", "zuma_anubis");
        } else {
            base = new DataBasePhone("brivavan/zuma0/", "zuma_anubis");
        }

        // The story-star array length is written first and serves as the level count when loading.
        base.putInt(Static.levelStoryStars.length);

        int i;
        for (i = 0; i < Static.levelStoryStars.length; ++i) {
            base.putInt(Static.levelStoryStars[i]);
            base.putInt(Static.levelChallengeStars[i]);
        }

        // Score pairs are written for the full length of levelStoryScores, which loadArchive reads
        // as three per level.
        for (i = 0; i < Static.levelStoryScores.length; ++i) {
            base.putInt(Static.levelStoryScores[i]);
            base.putInt(Static.levelChallengeScores[i]);
        }

        base.putInt(this.coins);
        base.putInt(Static.levels.length);

        for (i = 0; i < Static.levels.length; ++i) {
            base.putInt(Static.levels[i]);
        }

        base.putBool(Global.enableSound);
        base.putBool(Static.ENABLE_BGM);
        base.putInt(Static.lastShowRateDate);
        base.storeRec();
        // Recomputed so that a luck-prop upgrade takes effect at once, without a reload.
        Static.sameColorProb = Static.LUCKY[Static.levels[Static.NO_LUCKY]];
    }

    /**
     * Performs the entry setup of each screen. The purchase state has no branch here because
     * paintIap starts its own slide-in.
     */
    public void setState(int s) {   // 界面切换执行 不同界面的初始化
        this.state = s;
        // The main menu replays the cover intro once and picks a new menu ball.
        if (s == MAIN_MENU) {
            this.coverSprite.setAction(0, 1);
            this.randomBall = Tool.getRandom(7);
        } else if (s == SHOP) {
            this.shopSlideIn = true;
            this.shopSlide = 0;
        } else if (s == HELP) { // help按钮函数，播放帮助动画
            this.helpSprite.setAction(0, 1);
            this.helpSlide = 0;
            this.helpOpen = true;
        } else if (s == LOADING) {
            this.transitionScale = 1.0F;
            this.gameStarting = true;
        } else if (s == LEVEL_SELECT) {
            this.doorOffset = 0;
            this.doorOpen = true;
            SoundPlayer.play("door_opening");
        }

    }

    /**
     * Starts the same shop slide-out as the in-shop buy-coins button, leading to the purchase
     * panel.
     */
    public void showIAP() {
        this.shopSlideIn = false;
        this.shopSlide = this.slideOffsets.length - 1;
        this.pendingState = 6;
    }

    public void showRate() {
        System.out.println("LSDefenseCover.showRate() today=" + this.today +
                " lastShowRateDate=" + Static.lastShowRateDate);
        // Asks for a rating when at least 3 day units have passed since the last request, then
        // saves the new day. Example: a last value of 100 and today of 103 shows it; 102 does not.
        if (this.today - Static.lastShowRateDate >= 3) {
            System.out.println("Do show rate!");
            PromotionSystem.showRate();
            Date now = new Date();
            Static.lastShowRateDate =
                    now.getYear() * 365 + now.getMonth() * 30 + now.getDate();
            this.saveArchive();
        }
    }

    /**
     * Sets up the loading display before switching the current system to the game's mm system.
     */
    public void startGame() {
        SimpleGame.showLoading = true;
        SimpleGame.loadingProgress = 0;
        SimpleGame.loadingStop = 100;
        this.game.setCurrSys(this.game.mm, -1, true, true, false);
    }
}
