package com.tellarix.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.tellarix.Coucou;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// The tests script their touches in the same 480x800 window, so their coordinates assume
		// this size.
		config.setWindowedMode(480, 800);
		// The game counts its motion per frame, as on a phone at 60 frames a second.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new Coucou(), config);
	}
}
