/*
 * Three parallel tables give the layout of each .sc command line. All three must stay the same
 * length (81 entries, codes 0 to 80), so that one code indexes each of them.
 */
package com.brivavan.engine.script;

/**
 * Commands of the .sc script format, indexed by command code: host holds each command's name, and
 * strVarSum and intVarSum the number of string and int arguments stored on its line. -1 means the
 * count is read from the file before the arguments. Codes with an empty name are unused.
 */
public interface ScCmdList {
	/**
	 * Rows hold ten codes each, and the trailing comment is the code of the row's first entry. So
	 * setSys is code 22, loadEvent 24, bullet 57 and extend 71, the command that runs
	 * ExtendScInterface.
	 */
	String[] host = {
			"def", "jne", "jle", "jge", "calc", "setPos", "setMove", "setDir", "moveTo", "talk", // 0
			"closeTalk", "story", "closeStory", "sleep", "goto", "listChoice", "closeList", "choice", "closeChoice", "waitKey", // 10
			"putMission", "finishMission", "setSys", "battle", "loadEvent", "", "moveFocus", "loadMap", "setStatus", "", // 20
			"random", "addTeam", "removeTeam", "save", "load", "info", "nextNotify", "shop", "animation", "spriteVisible", // 30
			"playSound", "stopSound", "roleVisible", "focusNpc", "emo", "pressKey", "walk", "dropMission", "setHero", "quick", // 40
			"weather", "movie", "end", "moveStyle", "gameFinish", "revive", "gameOver", "bullet", "blackScreen", "uiAnimation", // 50
			"defLocal", "push", "pop", "return", "", "call", "enterMethod", "undef", "shock", "splash", // 60
			"shutDownMap", "extend", "sceneSize", "jeq", "removeUI", "cameraLoc", "jlt", "jgt", "monitor", "lockHero", // 70
			"npcAction", // 80
	};
	/**
	 * Example: talk (code 9) stores 1 string. calc (4) and listChoice (15) hold -1, so their
	 * string count comes from the file before the strings.
	 */
	int[] strVarSum = {
			1, 1, 1, 1, -1, 0, 0, 0, 0, 1, // 0
			0, 2, 0, 0, 0, -1, 0, 3, 0, 0, // 10
			0, 0, 0, 0, 1, 0, 0, 1, 0, 0, // 20
			1, 0, 0, 0, 0, 1, 0, 0, 1, 0, // 30
			1, 0, 0, 0, 0, 0, 0, 0, 0, 0, // 40
			0, 1, 0, 0, 0, 0, 0, 1, 0, 2, // 50
			1, 1, 1, 0, 0, 1, 0, 1, 0, 2, // 60
			0, 0, 0, 1, 1, 0, 1, 1, 1, 0, // 70
			0, // 80
	};
	/**
	 * Example: talk (9) stores 2 ints, loadEvent (24) 8 and bullet (57) 11. waitKey (19) and shop
	 * (37) read their int count from the file. The unused codes 25, 29 and 64 store 0 strings and
	 * 0 ints.
	 */
	int[] intVarSum = {
			1, 2, 2, 2, 0, 3, 3, 2, 3, 2, // 0
			0, 0, 0, 1, 1, 0, 0, 0, 0, -1, // 10
			1, 1, 1, 3, 8, 0, 2, 2, 2, 0, // 20
			2, 1, 1, 0, 1, 1, 0, -1, 6, 3, // 30
			1, 0, 2, 1, 2, 1, 3, 1, 1, 1, // 40
			3, 0, 0, 2, 0, 0, 0, 11, 1, 5, // 50
			1, 0, 0, 0, 0, 1, 0, 0, 2, 1, // 60
			1, 0, 4, 2, 0, 2, 2, 2, 0, 1, // 70
			3, // 80
	};
}
