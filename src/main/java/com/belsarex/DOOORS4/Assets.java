/*
 * Static audio handles that every screen reads directly, such as Assets.sp.play(Assets.sentaku,
 * ...) on a tap. Short effects are SoundPool ids held in int fields, and longer clips are
 * MediaPlayer fields. An id field that has not been filled stays 0.
 */
package com.belsarex.DOOORS4;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Sounds shared by every screen. The pool exists as soon as the class loads, because start loads
 * into it first; Soundck fills the ids for each stage.
 */
public class Assets {
	/**
	 * Up to 10 sounds can play at once, on the music stream that MainActivity's volume keys
	 * control.
	 */
	public static SoundPool sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

	/**
	 * These are null until assigned, so calling start() on one before then throws.
	 */
	public static MediaPlayer clear;
	public static MediaPlayer endsound;
	public static MediaPlayer bou;

	public static int kacya;
	public static int kacyan;
	public static int dondon;
	public static int sentaku;
	public static int itemget;
	public static int hanabi;
	public static int gakkon;
	public static int gaa_sp;
	public static int balltos;
	public static int tuiin;
	public static int ball_tap;
	public static int pan;
	public static int puni;
	public static int nnnun;
	public static int sakebi;
	public static int onoff;
	public static int tap_f;
	public static int kon;
	public static int paper;
	public static int bokkan;
	public static int boofu;
	public static int bosu;
	public static int bububu;
	public static int dina1;
	public static int dina2;
	public static int gum_tape;
	public static int handle;
	public static int hera;
	public static int hyou;
	public static int ishi_slide;
	public static int kosuru;
	public static int neji;
	public static int oyaji_seki;
	public static int scissors;
	public static int shabon;
	public static int shuhoon;
	/**
	 * The array exists from class load, so only its six entries, 0 to 5, need filling.
	 */
	public static int[] mokkin = new int[6];
}
