/*
 * Starts the game: the display, menu canvas, repaint thread and game canvas are created as fields,
 * then startApp loads the logo, starts the repaint thread and shows the menu canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class BattlelineOkinawa_SE1 extends MIDlet{
    Display display = Display.getDisplay(this);
    MainCanvas menuCanvas = new MainCanvas(this);
    RepaintThread gameLoop = new RepaintThread(this);
    GameCanvas gameCanvas = new GameCanvas(this);
    ScoreSubmitForm highScoreScreen;
    GameOverScreen gameOverScreen;
    TopScoreForm topScoreForm;
    Image logoImage;
    public void startApp(){
        try{
            if(logoImage == null){
                logoImage = Image.createImage("/fuguLogo.png");}
        }
        catch(Exception e){
            // A logo that fails to load only prints a message, and startup goes on with logoImage
            // left null.
            System.out.println("Exception Logo");
        }
                
        gameLoop.start();
        display.setCurrent(menuCanvas);
    }

    public void pauseApp(){}
    public void destroyApp(boolean un){}
}
