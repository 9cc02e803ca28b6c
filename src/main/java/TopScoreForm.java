/*
 * Takes a name of up to eight characters for a new top score. OK with an empty name shows a
 * one-second error alert and then returns to this form. Otherwise the score is saved and, as with
 * Cancel, the menu canvas is shown in its "wannacompete" state with the first entry selected.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class TopScoreForm extends Form implements CommandListener {
    BattlelineOkinawa_SE1 owner;
    TextField nameField;
    Command okCommand;
    Command cancelCommand;
    Alert errorAlert;

    TopScoreForm(BattlelineOkinawa_SE1 passedMIDlet) {
        super("Top Score");
        owner=passedMIDlet;
        errorAlert = new Alert("Top Score");
        errorAlert.setString("Please enter your name.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
        nameField = new TextField("Enter your name","",8,TextField.ANY);
        okCommand = new Command("OK",Command.OK,1);
        cancelCommand = new Command("Cancel",Command.CANCEL,1);
        append(nameField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this); 
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            if (nameField.getString().equals("")) {
                owner.display.setCurrent(errorAlert, this);
            }
            else {
                // The new score replaces slot 5, the lowest entry after any sorted save or load;
                // saveScores then sorts it into place, so a score below the other five stays last.
                ScoreStore.scores[5] = owner.gameCanvas.finalScore;
                ScoreStore.playerNames[5] = nameField.getString();
                ScoreStore.saveScores(ScoreStore.playerNames,ScoreStore.scores);
                nameField = null;
                okCommand = null;
                owner.display.setCurrent(owner.menuCanvas);
                owner.menuCanvas.state = "wannacompete";
                owner.menuCanvas.selection = 0;
            }
        }
        else if (c == cancelCommand) {
            okCommand = null;
            cancelCommand = null;
            nameField = null;
            owner.menuCanvas.state = "wannacompete";
            owner.menuCanvas.selection = 0;
            owner.display.setCurrent(owner.menuCanvas); 
        }
    }
}
