/*
 * Runs the game as one object that owns the save, cover, map, movie and script-interpreter
 * subsystems, with one of them current at a time. Each frame, logic() either runs the script
 * parser or, while a text, choice, list or story box is open, handles those boxes' input itself;
 * checkLogic() then runs the current subsystem. render() and renderHUD() paint that subsystem,
 * with an optional shake offset, then the script boxes, UI items, queued notifications and a
 * flashing splash on top. Input events go to the current subsystem, and setCurrSys() switches it.
 * Much of the state is static or kept in Global, so it is shared with the script functions.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.cover.CoverManager;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScGlobalVars;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.storage.SaveManager;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class SimpleGame extends BaseGame {
    public SaveManager save;
	
	public SubSys cover;
    /**
     * Starts as a NullSystem, so input and paint calls made before the first setCurrSys have an
     * object to go to.
     */
    public SubSys currSubSys = new NullSystem();
    public Vector subSys = new Vector();
    public SubSys lastSubSys;
    public ScInterPreter parser;
	public static boolean showLoading;
	public static int loadingStop;
	public static final int loadingMax = 100;
	/**
	 * Number of message characters shown so far; drawMsg raises it by one per call, which reveals
	 * the text one character at a time.
	 */
	public static int drawNum;
	
	public static final int CHANGE_BLOCK = 0;
	
	public int changeState;
	public int currX,currY;
	public int currX2 = Global.scrWidth;
	public int currY2 = Global.scrHeight;
	public int x,y;
	public int x2 = Global.scrWidth;
	public int y2 = Global.scrHeight;
	public MapManager mm;
	public static SimpleGame instance;
	public Playerr storyScreen;
	public Movie movie;
	public static int shockRemain;
	public static int shockType;
	public static final int shockType_I=0;
	public static final int shockType_V=1;
	public static final int shockType_Hor=2;
	public static final int shockType_Ran = 3;	
	public static int shockX;
	public static int shockY;
	public boolean shockUp = true;
	public boolean shockLeft = true;
	
	public static int[] shockLimit = {10,2,10,2};
	
	public static int shock_displace = 2;
	public static int loadingProgress = 100;
	
	public static int splashColor;
	public static int splashColor2;
	public static int splashRemain;
	
	/**
	 * 清除故事屏幕
	 */
	private void clearStoryScreen() {
		Global.isStoryScreenActive = false;
		if (storyScreen != null) {
			storyScreen.clear();
			storyScreen = null;
		}
	}	
	 
	
	/**
	 * Builds every subsystem before onLoadFinish registers them, so none of the registered entries
	 * are null; instance points at the most recently built game.
	 */
	public SimpleGame() {
		instance = this;
		this.save=new SaveManager(this);
        this.cover=new CoverManager(this);
        this.mm=new MapManager(this);
        this.movie=new Movie(this);
        this.parser=new ScInterPreter(this);
        onLoadFinish();
	}

	/**
	 * Sends and removes the head of the notification queue. An empty queue ends the notifying
	 * state and drops the current notification.
	 */
	public static void nextNotify() {
		if (Global.notify.size() != 0) {
			Global.notifing=true;
			Notify n=(Notify) Global.notify.elementAt(0);
			n.sendNotify();
			Global.notify.removeElement(n);
		} else {
			Global.notifing=false;
			Global.currNotify=null;
		}
	}
    
    /**
     * Only raises the value. At 60, a call with 40 leaves it at 60.
     */
    public static void setLoadingProgress(int percent) {
		if(loadingProgress<percent)
			loadingProgress=percent;
	}
    
	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		super.HUDPointerDragged(x, y, pointer);
		// Unlike pointerPressed and the other pointer methods, HUD events reach the subsystem even
		// while loading.
		currSubSys.HUDPointerDragged(x, y, pointer);
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		super.HUDPointerPressed(x, y, pointer);
		currSubSys.HUDPointerPressed(x, y, pointer);
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		super.HUDPointerReleased(x, y, pointer);
		currSubSys.HUDPointerReleased(x, y, pointer);
	}

	public void addSubSys(SubSys sub) {
        this.subSys.addElement(sub);
    }

    private boolean blackScreenOn;
    public void blackScreen(boolean b) {
        blackScreenOn = b;
    }

    public void checkLogic() {
        if (loadingProgress < 100 || subSysLocked) {
            return;
        }
        // A blocking notification holds the subsystem's logic until Confirm closes it. Keys are
        // then cleared so the same press is not handled again.
        if (Global.notifing && Global.currNotify.blocking) {
            if (Global.Confirm()) {
            	Global.currNotify.notifyClose();
            	Global.resetKeyState(); // reset keys
            }
        } else if (!subSysLocked) {
        	currSubSys.logic();
        }
    }

    @Override
    public void clear() {
    }

    protected void drawChoiceBox(Graphics g) {
    }

    protected void drawList(Graphics g) {
	}

	public void drawLoading(Graphics g) {
		if (!showLoading) {
			return;
		}
		if (loadingProgress < loadingStop) {
			loadingProgress++;
		}
		g.setColor2D(0xffffffff);
		Painter.drawString(g, "载入中"+ loadingProgress + "%", Global.scrWidth >> 1, Global.scrHeight >> 1, Graphics.HCENTER | Graphics.TOP);
		if (loadingProgress == 100) {
			loadingStop = 0;
			showLoading = false;
		}
	}

    protected void drawMsg(Graphics g, int x, int y, int maxLen, int interval) {
    	drawNum++;
		g.setColor2D(0xffffffff);
		int height = (int) g.getFont().getHeight();
		int len = 0;		
		// Sums the lengths of the lines before textStart, giving the character offset where this
		// page begins.
		for (int i = 0; i < textStart; i++) {
			len += Global.textMsg[i].length();
		}
				
			// 启动了染色
			if (len <= Global.colorLoc[Global.colorLoc.length - 1]) {
				for (int i = 0; i < Global.colorLoc.length; i++) {
					if (len < Global.colorLoc[i]) {
					g.setColor2D(Global.colorArray[i - 1]);
						break;
					}
				}
			} else {
				g.setColor2D(Global.colorArray[Global.colorLoc.length - 1]);
			}
		
		int draw=0;
		// Draws at most maxLine lines from textStart, moving down one font height per line.
		for (int i = textStart; i < Global.textMsg.length
				&& i < textStart + maxLine; i++, y += height) {
			int lastX = x;
			for (int j = 0; j < Global.textMsg[i].length(); j++) {
				// 启动染色检查
				for (int k = 0; k < Global.colorLoc.length; k++) {
					// Switches colour exactly when the running offset reaches a colour start.
					if (len == Global.colorLoc[k]) {
						g.setColor2D(Global.colorArray[k]);
						break;
					}
				}
			char an = Global.textMsg[i].charAt(j);				
				g.drawChar(an, lastX, y, Graphics.LEFT | Graphics.TOP);
				lastX += g.getFont().charWidth(an);
				len++;
				draw++;
				// Stops once drawNum characters are drawn, across both loops.
				if (draw == drawNum) {
					break;
				}
		}
			if (draw == drawNum) {
				break;
			}			
		}
	}

    protected void drawMsgBox(Graphics g) {
    }
	public void drawShock(Graphics g) {
		// Counts down the frames the shake has left.
		shockRemain--;
		if (shockType==shockType_Ran) {
			// Random type picks both offsets anew each frame, shifted down by 5.
			shockX = (int) (Tool.getRandomIn(0,10) -5);
			shockY = (int) (Tool.getRandomIn(0,10) -5);			
		} else {
		if (shockUp) {
			shockY -= shock_displace;
			if (shockY < -shockLimit[shockType]) {
				shockUp = false;
				shockLeft = !shockLeft;
			}
		} else {
			shockY += shock_displace;
			if (shockType==shockType_V)	{
				if (shockY >= 0 ) {
					shockUp = true;
				}
			} else if (shockY > shockLimit[shockType]) {
				shockUp = true;
			}
		}
		// For type V, shockX mirrors shockY, with its sign set by direction and side, giving a
		// V-shaped path; shockLeft flips each time the top is reached.
		if (shockType==shockType_V) {
			if (shockLeft)	{
				shockX = shockUp ? shockY : -shockY;
			} else {
				shockX = shockUp ? -shockY : shockY;
			}
		}
		}
	}
	
	public void drawSplash(Graphics g) {
		// Alternates the two colours by the parity of the frames left, so a count of 4 shows
		// splashColor, then splashColor2, and so on.
		if (splashRemain%2==0) {
			g.setColor2D(splashColor);
		} else {
			g.setColor2D(splashColor2);
		}
		g.fillRect(0,0,Global.scrWidth,Global.scrHeight);
		splashRemain--;
	}

	/**
	 * Translates by the negated offsets and swaps axes for the horizontal type, matching the swap
	 * render makes when it passes them to paint.
	 */
	public void endShock(Graphics g) {
		if (shockType==shockType_Hor) {
		g.translate(-shockY, -shockX);
		} else {
		g.translate(-shockX, -shockY);
	}
	}

	public void forceRepaint() {

		// Repaints once for each point between progress and stop, so progress 40 with stop 100
		// gives 60 repaints, sleeping 1 ms between them.
		for (int i = loadingProgress; i < loadingStop; i++) {
			mm.game.repaint();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				CatLog.printError(e);
			}
		}
	}

    @Override
    public void init() {
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public void keyDown(int keyCode) {
        currSubSys.keyDown(keyCode);
    }

    public void keyTyped(char keyCode) {
    	currSubSys.keyTyped(keyCode);
    }

    public void keyUp(int keyCode) {
        currSubSys.keyUp(keyCode);
    }

    @Override
    public void logic() {
		// Counted even while paused or loading.
		Global.MAIN_LOOP++; 
        if (isPaused()) {
            return;
        }
        if (loadingProgress<loadingStop) {
         return;	
        }
        // 如果有UI界面，屏蔽脚本的解释性执行，将控制权交给脚本接口
        
        if (Global.isTextBoxActive || Global.isListBoxActive || Global.isChoiceActive || Global.isStoryScreenActive) {
        	logicScriptAgent();
        } else {
        // 禁止在显示提示的时候运行脚本
            if (!Global.notifing || !Global.currNotify.blocking) {
               parser.run();
            }
        }
        checkLogic();
    }
    private boolean subSysLocked;
    
    public void logicScriptAgent() {
        if (Global.isTextBoxActive) {
        	if (Global.Fire() || Global.pointerPressed) {
        		// Counts the characters of the page's first two lines, which matches maxLine 2.
        		int curLen=Global.textMsg[textStart].length();
        		if (Global.textMsg.length>textStart+1) {
        			 curLen+=Global.textMsg[textStart+1].length();
        		}				
        		// The first press reveals the whole page. The next one turns the page or closes
        		// the box.
        		if (drawNum < curLen ) {
                    drawNum=curLen;
            } else {
      // With 5 lines, pages start at 0, 2 and 4. At 4, 4+2 >= 5, so the box closes and textStart
      // returns to 0 for the next message.
      if (textStart + maxLine >= Global.textMsg.length) {
      				textStart = 0;   				
      				if (msgIcon!=null) {
      				msgIcon.clear();
          			msgIcon = null;
      				}
          			Global.isTextBoxActive = false;
            } else {
          		    drawNum=0;
          			textStart += maxLine;
          			Gdx.app.debug("cat-engine","nextLine maxline="+maxLine+" start="+textStart);
                }
            	}
            }
        } else if (Global.isStoryScreenActive) {
            if (Global.Cancel()) {
                clearStoryScreen();
            } else {
                // Any frame without Cancel sets the scroll speed to 2.
                storyScrollSpeed = 2;
            }
        } else if (Global.isChoiceActive) {
        	// Script variable slot 2 receives the answer: 0 for Confirm, 1 for Cancel.
        	Const conf=ScFuncLib.getConst(ScGlobalVars.vars[2]);
        	if (Global.Confirm()) {
        		conf.setValue(0);
        		Global.isChoiceActive=false;
        	} else if (Global.Cancel()) {
        		conf.setValue(1);
        		Global.isChoiceActive=false;
        	}
        } else if (Global.isListBoxActive) {
        	Const conf=ScFuncLib.getConst(ScGlobalVars.vars[2]);
        	if (Global.Up()) {
        		// Adding the length before stepping keeps the index non-negative. With 4 entries,
        		// 0 moves up to (0+4-1)%4 = 3. Fire closes the list and leaves the selection in
        		// the variable.
        		conf.setValue((conf.getValue()+Global.listBoxMsg.length-1)%Global.listBoxMsg.length);
        	} else if (Global.Down()) {
        		conf.setValue((conf.getValue()+Global.listBoxMsg.length+1)%Global.listBoxMsg.length);
        	} else if (Global.Fire()) {
        		Global.isListBoxActive=false;
        	}
        }
        // 清空按键状态
        Global.resetKeyState();
    }
    public void onLoadFinish() {
    	// Registers the three subsystems in a fixed order; only the map and the parser are added
    	// to the save list.
    	subSys.addElement(cover);    	
    	subSys.addElement(mm);
    	subSys.addElement(movie);
    	save.needStore.addElement(mm);
    	save.needStore.addElement(parser);
    }

    private boolean paused;
    @Override
    public void pause() {
        currSubSys.pause();
        paused = true;
    }

    @Override
    public void pointerDragged(float x, float y, int pointer) {
        super.pointerDragged(x, y, pointer);
        // Pointer input is dropped while the loading count is below its stop.
        if (loadingProgress >= loadingStop) {
            currSubSys.pointerDragged(x, y, pointer);
        }
    }

    @Override
    public void pointerPressed(float x, float y, int pointer) {
        super.pointerPressed(x, y, pointer);
        if (loadingProgress >= loadingStop) {
            currSubSys.pointerPressed(x, y, pointer);
        }
    }

    @Override
    public void pointerReleased(float x, float y, int pointer) {
        super.pointerReleased(x, y, pointer);
        if (loadingProgress >= loadingStop) {
            currSubSys.pointerReleased(x, y, pointer);
        }
    }

    @Override
    public void render(Graphics g) {
    	 // Clears to black each frame. While loading, or while blackScreen is on, nothing else is
    	 // drawn here.
    	 g.setColor2D(0xff000000);
         g.fillRect(0,0,Global.scrWidth,Global.scrHeight);
        if (loadingProgress < 100) {
        } else {
        if (!blackScreenOn) {
        	if (shockRemain>0) {
        		drawShock(g);
        		// The horizontal type passes shockY as the x offset, which turns the vertical
        		// swing sideways.
        		if (shockType==shockType_Hor) {
        		currSubSys.paint(g, shockY, shockX);
        		} else {
        		currSubSys.paint(g, shockX, shockY);
        		}
        		endShock(g);
        	} else {
               currSubSys.paint(g, 0, 0);
        	}
        }
        }
    }

    public void renderHUD(Graphics g) {
        if (loadingProgress < 100) {
            drawLoading(g);
        } else {
        	if (!blackScreenOn) {
               currSubSys.paintHUD(g);
        	}
        // 在脚本接口上补齐UI元素
        	if (Global.isTextBoxActive) { // 对话盒
               drawMsgBox(g);
        	} else if (Global.isChoiceActive) {
        		drawChoiceBox(g);
        	} else if (Global.isListBoxActive) {
        		drawList(g);
        	} else if (Global.isStoryScreenActive) {
    			drawStoryScreen(g);    			
    		}
        	// UI items are drawn only while the map is the current subsystem.
        	if (currSubSys instanceof MapManager) {
        		for (int i = 0; i < Global.uiItem.size(); i++) {
        			UIItem u= (UIItem) Global.uiItem.elementAt(i);
        			u.paint(g,0,0);
        		}
            
        }    		

			// Starts the next queued notification when none is showing, moves on when the current
			// one times out, and otherwise paints it.
			if (!Global.notifing) {
				if (Global.notify.size() > 0) {
					nextNotify();
				}
			} else {
				if (Global.currNotify.isTimeout()) {
					nextNotify();
				} else {
					if (Global.notifing) {
						Global.currNotify.paint(g);
					}
				}
			}

			// Drawn last, so the splash covers the whole HUD.
			if (splashRemain>0) {
				drawSplash(g);
			}
			
			if (subSysLocked) {
			}
        }
    }

    @Override
    public void repaint() {
        // Does nothing until setPlatform has been called.
        if (platform != null) {
            platform.repaint();
            platform.serviceRepaints();
        }
    }

    public void resetRect() {
        // Zeroes every coordinate, then resets the right and bottom edges to the screen size.
        x2 = currX2 = y2 = currY2 = currY = currX = y = x = 0;
        x2 = currX2 = Global.scrWidth;
        y2 = currY2 = Global.scrHeight;
    }

    @Override
    public void resume() {
        currSubSys.resume();
        paused = false;
    }

    /**
     * Remembers the previous subsystem. It is cleared when clear is set, and the new one is
     * initialised when init is set. Instruction -1 unlocks the subsystems. Keys are reset so the
     * new subsystem starts without pending presses.
     */
    public void setCurrSys(SubSys currSys, int instruction, boolean clear, boolean init, boolean sub) {
    	Gdx.app.debug("cat-engine","====SimpleGame.setGameState from"+currSubSys+" ");
        lastSubSys = currSubSys;
        currSubSys = currSys;
        Gdx.app.debug("cat-engine","====to "+currSubSys);
        if (clear) {
            Gdx.app.debug("cat-engine","===="+lastSubSys+" clear");
        	lastSubSys.clear();
        }
        if (init) {
        Gdx.app.debug("cat-engine","===="+currSubSys+" init");
        	currSubSys.init();
        }
        if (instruction == -1) {
        	subSysLocked=false;
        }
        // 清空按键状态
        Global.resetKeyState();
    }

    private Platform platform;
    @Override
    public void setPlatform(Platform p) {
        platform = p;
    }

	/**
	 * Text lines per message page. It also sets the box height: with a font height of 20, msgH is
	 * 2*20 + 2*5 = 50.
	 */
	private static int maxLine=2;
	public static int spacerY =5;
	public static int spacerX=25;
	public static int storyWidth=Global.scrWidth-50;
	public static int msgW = Global.scrWidth;
	public static int msgH =(int) (Sys.fontHeight*maxLine+spacerY*2);
	public static int msgX = 0;
	public static int msgY = Global.scrHeight-msgH;
	public static int txtX = msgX+spacerX;
	public static int txtY = msgY+spacerY;
	public static int txtW = msgW-spacerX*2;
	public static int txtH = msgH-spacerY*2;
	/**
	 * Recomputes the text area inset by the spacers, so a 480-wide box gives txtW 430.
	 */
	public void setMsgBox(int x, int y, int w, int h) {
		msgX = x;
		msgY = y;
		msgW = w;
		msgH = h;
		txtX = msgX+spacerX;
		txtY = msgY+spacerY;
		txtW = msgW-spacerX*2;
		txtH = msgH-spacerY*2;
	}

	/**
	 * Sets the text area alone; a later setMsgBox overwrites it.
	 */
	public void setTxtBox(int x, int y, int w, int h) {
		txtX = x;
		txtY = y;
		txtW = w;
		txtH = h;
	}

    protected void drawStoryScreen(Graphics g) {
		g.setColor2D(0xff000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor2D(0xffffffff);
		for (int i = 0; i < Global.textMsg.length; i++) {
			// Draws only the lines whose top lies strictly between storyFontMinY and the screen
			// bottom.
			if (Global.storyY + i * g.getFont().getHeight() > storyFontMinY && Global.storyY + i * g.getFont().getHeight() < Global.scrHeight) {
				Painter.drawString(g, Global.textMsg[i], Global.storyX, Global.storyY + i * g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}

		if (storyScreen != null) {
			storyScreen.playAction(0,-1);
			storyScreen.paint(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		}
		// storyTick cycles 0 to storyScrollInterval-1, so with interval 2 the text rises every
		// other frame.
		storyTick = (storyTick + 1) % storyScrollInterval;
		if (storyTick == 0) {
			Global.storyY -= storyScrollSpeed;
		}

		// Closes the story once the bottom of the last line passes above storyFontMinY.
		if (Global.storyY + Global.textMsg.length * g.getFont().getHeight() < storyFontMinY) {
			clearStoryScreen();
		}
		g.setColor2D(0xffffffff);
		Painter.drawString(g, "跳过", Global.scrWidth , Global.scrHeight , Graphics.RIGHT | Graphics.BOTTOM);
	}
	private int storyScrollSpeed = 1,storyScrollInterval = 2;
	public int storyFontMinY = 0;
	private int storyTick;
	// index of the first text line shown in the message box
	private int textStart;
	public static Playerr msgIcon;
	
	@Override
	public void stop() {
		// Needs setPlatform to have been called first.
		platform.exit();
	}
}
