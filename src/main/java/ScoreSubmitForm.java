/*
 * Collects a nick, an optional e-mail and a country, then sends them with the final score as query
 * parameters of an HTTP request on its own thread. OK checks the two required fields, starts run
 * and removes OK so it cannot be pressed twice. Success and Cancel both clear the fields, set the
 * menu state to "menu" and show the menu canvas. On failure the form shows only "Connection
 * Failed" and stays up with Cancel left.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class ScoreSubmitForm extends Form implements CommandListener, Runnable
{

  BattlelineOkinawa_SE1 game;
  TextField nickField, emailField, countryField;

  Command okCommand, cancelCommand;
  Thread submitThread;
  HttpConnection con;
  Alert errorAlert;

  ScoreSubmitForm(BattlelineOkinawa_SE1 g)
  {
    super("Global Scorecard");

    game = g;
    errorAlert = new Alert("Global Scorecard");
    errorAlert.setString("Please enter mandatory fields marked with '*'.");
    errorAlert.setType(AlertType.ERROR);
    errorAlert.setTimeout(1000);



    // Nick is limited to 10 characters, e-mail to 50 and country to 30.
    nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
    emailField = new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
    countryField = new TextField("* Enter your Country:", "", 30, TextField.ANY);

    okCommand = new Command("OK", Command.OK, 1);
    cancelCommand = new Command("Cancel", Command.CANCEL, 2);

    append(nickField);

    append(emailField);

    append(countryField);

    addCommand(okCommand);
    addCommand(cancelCommand);
    setCommandListener(this);

  }

  public void commandAction(Command c, Displayable s)
  {
    if(c == okCommand)
    {
      // E-mail is optional; only the fields marked '*' are checked.
      if( (!nickField.getString().equals("")) && (!countryField.getString().equals("")) )
      {
        submitThread = new Thread(this);
        submitThread.start();
        removeCommand(okCommand);
      }
      else
      {
        // The alert shows for 1000 ms and then returns to this form.
        game.display.setCurrent(errorAlert, this);
      }
    }
    else if(c == cancelCommand)
    {
      okCommand = null;
      cancelCommand = null;
      nickField = null;
      emailField = null;
      countryField = null;
      game.menuCanvas.state = "menu";
      game.menuCanvas.selection = 0;
      game.display.setCurrent(game.menuCanvas);
    }
  }

  public void run()
{
   try
   {
    System.out.println(this.size());
    // The fields are replaced by status text while the request runs.
    this.deleteAll();

    this.append("\n"+"submitting your score...");
    this.append("\nNick "+nickField.getString()+"\nScore "+game.gameCanvas.finalScore+"\ne-mail Address "+emailField.getString()+"\nCountry "+countryField.getString()+"\n");

    // Spaces in the nick become underscores before encoding, and every value passes through encode
    // so its characters cannot break the query.
    con = (HttpConnection) Connector.open("http://scores.example/backend/scoresubmission.asp?game=BattlelineOkinawa&name="+encode(nickField.getString().replace(' ','_'))+"&score="+game.gameCanvas.finalScore+"&series=SE1"+"&email="+encode(emailField.getString())+"&country="+encode(countryField.getString()));
    System.out.println("Connection accepted "+con);

    // The request goes out and the response status is read here, so a failed connection throws;
    // the body is not used.
    con.getResponseCode();


    this.deleteAll();
    removeCommand(okCommand);
    okCommand = null;
    cancelCommand = null;
    nickField = null;
    emailField = null;
    countryField = null;
    // Unlike Cancel, success leaves the menu selection as it was.
    game.menuCanvas.state = "menu";
    game.display.setCurrent(game.menuCanvas);
   }
   catch(Exception e)
   {
    System.out.println("Exception caught "+e);
    e.printStackTrace();
    this.deleteAll();
    this.append("Connection Failed\n");
   }
  finally{if (con != null) {try {con.close(); } catch (Exception e) {}} }
 }

  // percent-encodes a value for use as a query string parameter
  private static String encode(String value)
  {
    byte[] bytes;
    // Falls back to the platform's default charset if UTF-8 is unsupported.
    try { bytes = value.getBytes("UTF-8"); } catch(java.io.UnsupportedEncodingException e) { bytes = value.getBytes(); }
    StringBuffer sb = new StringBuffer();
    for(int n = 0; n < bytes.length; n++)
    {
      // Masking with 0xFF turns the signed byte into 0 to 255, so the hex lookups stay in range;
      // e.g. é, UTF-8 bytes C3 A9, becomes %C3%A9.
      int ch = bytes[n] & 0xFF;
      // Letters, digits, '_', '-' and '.' pass unchanged; every other byte, space included,
      // becomes '%' and two uppercase hex digits.
      if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '_' || ch == '-' || ch == '.')
        sb.append((char) ch);
      else
        sb.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 15));
    }
    return sb.toString();
  }

}
