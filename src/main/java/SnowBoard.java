/*
 * MIDlet entry point that builds the GameScreen once and switches the display between it and forms
 * for instructions, about, high scores and name entry. The Back and Submit commands are created
 * once and shared by these screens. commandAction routes Submit to recordScore and then the
 * high-score list, and routes Back to the game screen with its state set to 5. destroyApp saves
 * the records before telling the host the MIDlet is finished.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class SnowBoard extends MIDlet implements CommandListener {

	 Display display;
	 Form instructionsForm, highScoresForm, aboutForm;
	 TextBox nameBox;
	 GameScreen gameScreen;
	 Command backCommand, submitCommand;

    public void startApp() {
       // The host calls startApp again on resume; the game and its screens are kept.
       if (display != null) {
          return;
       }
       display    = Display.getDisplay(this);
       gameScreen = new GameScreen(display,this); 
	   // Holds at most 6 characters of any input.
	   nameBox    = new TextBox("Enter your name","",6,TextField.ANY);
       backCommand     = new Command("Back", Command.BACK, 1);
       submitCommand  = new Command("Submit", Command.SCREEN, 1);
       // Both commands exist before this point, so forms built later can attach them.
       display.setCurrent(gameScreen);
    }

    public void showNameEntry() {
		// A fresh box each time, so the previous name is not prefilled; Submit is its only
		// command.
		nameBox = new TextBox("Enter your name","",6,TextField.ANY);
		nameBox.addCommand(submitCommand);
		nameBox.setCommandListener(this);
		display.setCurrent(nameBox);
	}
	
	public void showHighScores() {
		// buildHighScores replaces highScoresForm, so it must run before the form is shown.
		buildHighScores();
		display.setCurrent(highScoresForm);
	}

	public void showInstructions() {
		// A new form on each visit; Back drops the reference in commandAction.
		instructionsForm = new Form("Instructions");
		
		instructionsForm.append("Your mission is to run along the track and get high score. " + 
								"Use joystick LEFT and RIGHT or press 4 and 6 to turn the " +
								"player left and right.");
		instructionsForm.append("When the player is jumping, use the joystick to do the task " +
								"to get bonus time and score.");
		instructionsForm.append("The game will be over if the time is up."); 
		instructionsForm.append("\n\nThis game is created & designed by "
								+ "Snowpeak Studio ( www.snowpeak.example )");

		instructionsForm.addCommand(backCommand);
		instructionsForm.setCommandListener(this);
		display.setCurrent(instructionsForm);
	}

	public void showAbout() {
		aboutForm = new Form("About");

		aboutForm.append("Game name:\n" + 
	                 "3D SnowBoard\n\n" + 
					 "Developer:\n" + 
					 "Snowpeak Studio" + "\n\n" +
					 "Version:\n" + 
					 "1.0.0" + "\n\n" +
					 "Copyright:\n" + 
					 "Snowpeak Studio 2003"
					 );

		aboutForm.addCommand(backCommand);
		aboutForm.setCommandListener(this);
		display.setCurrent(aboutForm);
	}
	  
    /**
     * The form is rebuilt on every visit so it shows the current contents of playerNames and
     * playerScores, which must hold at least 5 entries.
     */
    private void buildHighScores() {
       highScoresForm = new Form("High scores");
        // A newly created Form has no commands, so these removals change nothing, and Back ends up
        // as its only command.
        highScoresForm.removeCommand(submitCommand);
       highScoresForm.removeCommand(backCommand);
       highScoresForm.addCommand(backCommand);
       highScoresForm.setCommandListener(this);
		for(int i=0; i < 5; i++) {
			highScoresForm.append("No " +(i+1) + ": "+ gameScreen.playerNames[i]);
			highScoresForm.append("\n");
			highScoresForm.append("Score: "+ gameScreen.playerScores[i] + "\n");
			highScoresForm.append("----------------------\n");
			}
    }
	
    public void commandAction(Command c, Displayable s) {
       if (c == submitCommand) {
          // The typed name is recorded before the list is rebuilt, so the new entry shows up in
          // it.
          gameScreen.recordScore(nameBox.getString());
          showHighScores();
       } 
       else if (c == backCommand) {
			// Back is shared by the instructions, about and high-score forms; each returns to
			// gameScreen with state 5.
			highScoresForm = null;
			instructionsForm = null;
			gameScreen.state = 5;
			display.setCurrent(gameScreen);
       }  
    }

    protected void destroyApp(boolean unconditional){
      // Scores are saved before the display is cleared and the host is told the MIDlet has ended.
      gameScreen.saveRecords();
      display.setCurrent(null);
      this.notifyDestroyed();
   }
   /**
    * Nothing is released on pause; the null check in startApp keeps the existing screens on
    * resume.
    */
   protected void pauseApp(){
   }
}
