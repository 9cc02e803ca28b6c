/*
 * Asks for a nickname of up to ten characters. OK swaps the field for a message showing the nick
 * and the game canvas's finalScore and stays on this form; Cancel puts the menu canvas back in its
 * "menu" state with the first entry selected.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class NickForm extends Form implements CommandListener{
    BattlelineOkinawa_SE1 owner;
    TextField nickField;
    Command okCommand;
    Command cancelCommand;
    NickForm(BattlelineOkinawa_SE1 passedGQMIDlet){
        super("Global Scorecard");
        owner=passedGQMIDlet;
        nickField = new TextField("Enter your nick","",10,TextField.ANY);
        okCommand = new Command("OK",Command.OK,1);
        cancelCommand = new Command("Cancel",Command.CANCEL,2);
        append(nickField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this); 
    }
    public void commandAction(Command c,Displayable d){
        if(c==okCommand){
            // deleteAll removes the text field from the form, but nickField still holds the typed
            // text, so the message below can read it.
            deleteAll();
            append("\nsubmitting your score...");
            append("\nNick "+nickField.getString()+"\n"+"Score "+owner.gameCanvas.finalScore+"\n");            
        }
        if(c==cancelCommand){
            owner.menuCanvas.state = "menu";
            owner.menuCanvas.selection = 0;
            owner.display.setCurrent(owner.menuCanvas); 
            }
        }
    }
