import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Global Scorecard list: downloads the top 10 on its own thread so the network wait stays off the
 * event thread, and shows one player and score a line.
 */
class GameOverScreen extends Form implements CommandListener, Runnable
{

  BattlelineOkinawa_SE1 game;
  Command backCommand;
  Thread downloadThread;
  HttpConnection con;

  GameOverScreen(BattlelineOkinawa_SE1 g)
  {
    super("Global Scorecard");

    game = g;
    backCommand = new Command("Back", Command.BACK, 1);
    addCommand(backCommand);
    setCommandListener(this);

    downloadThread = new Thread(this);
    downloadThread.start();
  }

  public void commandAction(Command c, Displayable s)
  {
    if(c == backCommand)
    {
      game.menuCanvas.state = "menu";
      game.menuCanvas.selection = 0;
      game.display.setCurrent(game.menuCanvas);
    }
  }

  public void run()
  {
   try
   {
    this.append("\n"+"downloading scores...");

    con = (HttpConnection) Connector.open("http://scores.example/backend/topscores.asp?game=BattlelineOkinawa&series=SE1");
    // The server answers UTF-8, as the names were sent.
    InputStreamReader in = new InputStreamReader(con.openInputStream(), "UTF-8");
    StringBuffer body = new StringBuffer();
    int ch;
    while((ch = in.read()) != -1)
    {
     body.append((char) ch);
    }
    in.close();

    this.deleteAll();
    this.append(body.toString());
   }
   catch(Exception e)
   {
    System.out.println("Exception caught "+e);
    this.deleteAll();
    this.append("Connection Failed\n");
   }
  finally{if (con != null) {try {con.close(); } catch (Exception e) {}} }
  }
}
