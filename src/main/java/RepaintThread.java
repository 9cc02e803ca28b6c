/**
 * Repaints whichever game canvas, menu or game, is on display every 60 ms without end; exceptions
 * are printed and the loop keeps going.
 */
class RepaintThread extends Thread
{
  BattlelineOkinawa_SE1 game;

  RepaintThread(BattlelineOkinawa_SE1 g)
  {
    game = g;
  }

  public void run()
  {
    while(true)
    {
      try
      {
       if(game.display.getCurrent() == game.menuCanvas)
        game.menuCanvas.repaint();
       else if(game.display.getCurrent() == game.gameCanvas)
        game.gameCanvas.repaint();
       sleep(60);
      }catch(Exception e){System.out.println("Exception caught "+e);}
    }
  }
}
