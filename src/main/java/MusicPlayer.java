import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI track at a time; soundOn switches all playback off.
 */
class MusicPlayer {

	static boolean soundOn = true;
  private Player player;
  int currentTrack = -1;

 public MusicPlayer() {      
  }

// load method
 public void load(String name, String type, int track) {     
  try {
       /* Load an audio file */
        InputStream is = getClass().getResourceAsStream(name);
       player = Manager.createPlayer(is, type);  
       player.realize();
       player.prefetch();
     }
     
	catch(Exception e) { 
System.out.println(e);
	}
 }

// play method       
public void play(String name, String type, int track) {    
	try {   
		if(soundOn) {         
			// A new track replaces the old player; repeating the current one restarts it from
			// where stop leaves it.
			if(track != currentTrack) { 
				stop();
				load(name, type, track);    
				/* Play the audio file */
				player.start();  
				currentTrack = track;
			}      
			else {        
				player.stop();        
				player.start();        
			}    
		}   
	}   
	catch(Exception e) { } 
 }

  public void startGameMusic() {
// Preload the crash sound without starting it
   stop();
	 load("/mid/crash.mid", "audio/midi", 3);
   // Marking track 3 as current makes a later play(3) restart the preloaded sound instead of
   // loading it again.
   currentTrack = 3;
  }

// stop method
 public void stop() { 
  try { 
       /* Close the player */
    player.close(); 
   }  
   catch(Exception e) { } 
 }

  public void play(int track) {
    // Track 2 and unknown numbers play nothing.
    switch(track) {
			
      case 0 : this.play("/mid/fp.mid", "audio/midi", 0);
               break;

      case 1 : this.play("/mid/menu.mid", "audio/midi", 1);
               break;

      case 3 : this.play("/mid/crash.mid", "audio/midi", 3);
               break;

			case 4 : this.play("/mid/finish.mid", "audio/midi", 4);
               break;

			case 5 : this.play("/mid/gameover.mid", "audio/midi", 5);
               break;
    }
  }
}
