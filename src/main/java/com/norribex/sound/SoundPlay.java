/*
 * Speaks temperature readings and plays short effect sounds from raw resources. PlayTemp builds a
 * list of raw resource ids, through loadBady for the body type or loadSurface for surface readings
 * using ranges set by setSurfaceTemp, then resets playIndex and calls playlist(). playlist plays
 * the entry at playIndex and skips zero ids. play prepares the MediaPlayer synchronously,
 * onPrepared starts it, and onCompletion calls playlist again, so the clips sound one after
 * another. The effect-sound methods clear the list first, so their completion queues nothing
 * further, and Release frees the single player for good.
 */
package com.norribex.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundPlay implements OnCompletionListener, OnPreparedListener {

	/**
	 * Index of the next list entry; it advances as each clip starts, so onCompletion resumes from
	 * it.
	 */
	private int playIndex = 0;
	private Enum_PlayType mplaytype = Enum_PlayType.body;
	/**
	 * One player serves every clip; play() resets it before each new source.
	 */
	private MediaPlayer mplayer = new MediaPlayer();;
	/**
	 * Raw resource ids for one announcement; a 0 means no resource had that name, and playlist()
	 * skips it.
	 */
	private List<Integer> playlist;
	private Context context;

	/**
	 * Temperature range per surface type, written by setSurfaceTemp and read by loadSurface.
	 */
	private List<SurfaceTemp> surfacetemplist = new ArrayList<SurfaceTemp>();

	public SoundPlay(Context context) {
		this.mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mplayer.setOnPreparedListener(this);
		this.context = context;
		mplayer.setOnCompletionListener(this);
		playlist = new ArrayList<Integer>();

	}

	public void setPlayType(Enum_PlayType type) {
		this.mplaytype = type;
	}
	
	/**
	 * Relies on SurfaceTemp's equals, both for contains and to find the entry whose bounds are
	 * overwritten.
	 */
	private void addSurfaceTemp(SurfaceTemp surfaceobj) {
		if (surfaceobj != null) {
			if (surfacetemplist == null) {
				surfacetemplist = new ArrayList<SurfaceTemp>();
			}
			if (!surfacetemplist.contains(surfaceobj)) {
				surfacetemplist.add(surfaceobj);
			} else {
				for (SurfaceTemp surface : surfacetemplist) {
					if (surface.equals(surfaceobj)) {
						surface.setHighTemp(surfaceobj.getHighTemp());
						surface.setLowTemp(surfaceobj.getLowTemp());
					}
				}
			}
		}
	}

	/**
	 * Reuses the first entry of that type, matched with ==, or appends a new one; the bounds are
	 * stored as given, with no check that low is at most high.
	 */
	public void setSurfaceTemp(Enum_SurfaceType type, float lowTemp,
			float highTemp) {

		SurfaceTemp temsur = null;
		for (SurfaceTemp surface : surfacetemplist) {
			if (surface.getType() == type) {
				temsur = surface;
				break;
			}
		}
		if (temsur == null) {
			temsur = new SurfaceTemp();
			temsur.setType(type);
			surfacetemplist.add(temsur);
		}
		temsur.setHighTemp(highTemp);
		temsur.setLowTemp(lowTemp);
	}

	/**
	 * Clearing first drops any unplayed tail of an earlier announcement; playIndex is reset after
	 * loading so the new list starts at its first entry.
	 */
	public void PlayTemp(float temp) {
		playlist.clear();
		if (mplaytype == Enum_PlayType.body) {
			loadBady(temp);
		} else {
			loadSurface(temp);
		}
		playIndex = 0;
		playlist();
	}
	
	private void loadSurface(float temp)
	{
		// These intro clips are queued before the range checks; the out-of-range branches clear
		// the list and rebuild it with only measuring.
		playlist.add(findIdByName("measuring"));
		playlist.add(findIdByName("reports"));
		// each matching surface type adds its own decimal digit
		int type=0;
		for (SurfaceTemp surface : surfacetemplist) {
			if ((temp>=surface.getLowTemp())&&(temp<=surface.getHighTemp())) {
				switch (surface.getType()) {
				case Bottles:
					type=type+1;
					break;
				case ShowerWater:
					type=type+10;
					break;
				case ShowerRoom:
					type=type+100;
					break;
				case BabyBed:
					type=type+1000;
					break;
				}
			}
		}
		// No temp clip for the whole number and no minus clip means only measuring plus surfacehi
		// (above 100) or surfacelo is spoken; the surface report below is still appended in every
		// branch.
		int htemp=findIdBytemp((int) temp);
		int minus=findIdByminus(temp);
		if (htemp<=0&&minus<=0) 
		{
			playlist.clear();
			playlist.add(findIdByName("measuring"));
			if (temp>100) {
				playlist.add(findIdByName("surfacehi"));
			}else {
				playlist.add(findIdByName("surfacelo"));
			}
			
		}else if (temp>110) {
			playlist.clear();
			playlist.add(findIdByName("measuring"));
			playlist.add(findIdByName("surfacehi"));
		}else if (temp<-20) {
			playlist.clear();
			playlist.add(findIdByName("measuring"));
			playlist.add(findIdByName("surfacelo"));
		}else{
			if (minus>0) {
				playlist.add(minus);
			}
			// A negative reading is spoken as minus followed by its magnitude.
			float abs = Math.abs(temp);
			htemp=findIdBytemp((int) abs);
			playlist.add(htemp);
			// Truncated first decimal; e.g. 25.46 gives 254.6 − 250 = 4.6, so point4 is queued.
			int point = (int) (abs * 10 - (int) (abs) * 10);
			playlist.add(findIdBytemppoint(point));
		}
		
		// Only single matches and the pairs 11 (Bottles with ShowerWater) and 1100 (ShowerRoom
		// with BabyBed) get a report clip; e.g. a reading inside both the Bottles and ShowerRoom
		// ranges gives 101, which adds nothing.
		switch (type) {
		case 1:
			playlist.add(findIdByName("reports1"));
			break;
		case 10:
			playlist.add(findIdByName("reports2"));
			break;
		case 100:
			playlist.add(findIdByName("reports3"));
			break;
		case 1000:
			playlist.add(findIdByName("reports4"));
			break;
		case 11:
			playlist.add(findIdByName("reports12"));
			break;
		case 1100:
			playlist.add(findIdByName("reports34"));
			break;
		}
	}

	/**
	 * Out-of-band readings queue measuring and the hi or lo clip; in-band ones queue an intro
	 * (measuring for the 35 to 37.5 band, measuring5 otherwise), report1, the number, the decimal
	 * and the band clip.
	 */
	private void loadBady(float temp) {
		int stateID= getStateID(temp);
		if (stateID==findIdByName("heathi")||stateID==findIdByName("heatlo")) {
			if (stateID==findIdByName("heathi")||stateID==findIdByName("heatlo")) {
			playlist.add(findIdByName("measuring"));	
			}
			playlist.add(stateID);
		}else {
			if (stateID==findIdByName("heat1")) {
				playlist.add(findIdByName("measuring"));
			} else {
				playlist.add(findIdByName("measuring5"));
			}
			playlist.add(findIdByName("report1"));
			int htemp=findIdBytemp((int) temp);
			// The decimal and band clips are queued only when the whole-number clip exists, so a
			// missing one leaves just the intro and report1.
			if (htemp>0) {
				playlist.add(htemp);
			
			// E.g. 37.8 gives 378 − 370 = 8, so point8 is queued.
			int point = (int) (temp * 10 - (int) (temp) * 10);
			playlist.add(findIdBytemppoint(point));
			playlist.add(stateID);
			}
		}
	}
	
	private void playlist()
	{
		// Plays one clip per call, and onCompletion starts the next; zero ids are skipped by
		// recursion without waiting for playback, and past the end nothing happens.
		if (playlist.size() > playIndex) {
			int resid = playlist.get(playIndex);
			if (resid > 0) {
				play(resid);
				playIndex++;
			} else {
				playIndex++;
				playlist();
			}
		}
	}

	/**
	 * getIdentifier returns 0 when no raw resource has that name, so callers treat ids of 0 or
	 * less as absent.
	 */
	private int findIdByName(String name) {
		int id = context.getResources().getIdentifier(name, "raw",
				context.getPackageName());
		return id;
	}

	private int findIdBytemp(int temp) {
		int id = findIdByName("temp" + temp);
		return id;
	}
	
	private int findIdByminus(float temp)
	{
		int id=0;
		if (temp<0) {
			id=findIdByName("minus");
		}
		return id;
	}

	private int findIdBytemppoint(int temp) {
		int id = findIdByName("point" + temp);
		return id;
	}

	/**
	 * Any parse exception, including from null, is swallowed, so nothing plays and the earlier
	 * list is untouched.
	 */
	public void PlayTemp(String temp) {
		try {
			float fltemp = Float.parseFloat(temp);
			PlayTemp(fltemp);
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing the list and index keeps this sound's completion from resuming an earlier
	 * announcement.
	 */
	public void PlayClick() {
		playlist.clear();
		playIndex = 0;
		play(findIdByName("start"));
	}

	public void PlayBabySound() {
		playlist.clear();
		playIndex = 0;
		play(findIdByName("babylauph"));
	}

	public void PlayFlowerSound() {
		playlist.clear();
		playIndex = 0;
		play(findIdByName("touchflower"));
	}
	
	public void PlayTreeSound()
	{
		playlist.clear();
		playIndex=0;
		play(findIdByName("leaf"));
	}

	/**
	 * reset returns the player to idle so a new source can be set even mid-playback; exceptions
	 * are only printed, which leaves that clip unplayed.
	 */
	private void play(int resid) {
		if (resid > 0) {
			mplayer.reset();
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(resid);
			if (afd != null) {
				try {
					mplayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					// setDataSource keeps its own reference to the descriptor, so afd can be
					// closed once it returns.
					afd.close();
					// Synchronous prepare; playback begins in onPrepared.
					mplayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Maps the band index to its clip id; each value getMusicStateIndex returns has a case.
	 */
	private int getStateID(float temp) {
		int id = 0;
		int state = getMusicStateIndex(temp);
		switch (state) {
		case -2:
			id = findIdByName("heathi");
			break;
		case -1:
			id = findIdByName("heatlo");
			break;
		case 6:
			id = findIdByName("heat1");
			break;
		case 7:
			id = findIdByName("heat2");
			break;
		case 8:
			id = findIdByName("heat3");
			break;
		case 9:
			id = findIdByName("heat4");
			break;
		case 10:
			id = findIdByName("heat5");
			break;
		}
		return id;
	}

	/**
	 * Bands: below 35 is -1, 35 to 37.5 is 6, (37.5, 38] is 7, (38, 38.5] is 8, (38.5, 40.5) is 9,
	 * [40.5, 42] is 10, and anything else, NaN included, is -2; e.g. 38.2 gives 8 and so heat3.
	 */
	private int getMusicStateIndex(float value) {
		int iHeatStat = 0;
		if (value < 35) {
			iHeatStat = -1;
		} else if ((value >= 35.0) && (value <= 37.5)) {
			iHeatStat = 6;
		} else if ((value > 37.5) && (value <= 38.0)) {
			iHeatStat = 7;
		} else if ((value > 38.0) && (value <= 38.5)) {
			iHeatStat = 8;
		} else if ((value > 38.5) && (value < 40.5)) {
			iHeatStat = 9;
		} else if ((value >= 40.5) && (value <= 42)) {
			iHeatStat = 10;
		} else {
			iHeatStat = -2;
		}
		return iHeatStat;
	}

	/**
	 * The player is not recreated, so no play method may be called on this instance afterwards.
	 */
	public void Release() {
		mplayer.release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each finished clip starts the next queued one.
		playlist();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp== mplayer) {			
			mplayer.start();
		}
	}

}
