/*
 * Moves one enemy boat across the screen, has it fire at the player's cannon, plays its hit fire
 * and sinking, and adds up the score and damage that follow. Each frame drawBoat advances the boat
 * by slideOffset, picks a random x where it will fire, derives centerX, centerY and hitZone, and
 * sinks or resets the boat. drawFlames plays the muzzle cycle, and its redrawFlag is what
 * checkShellHit turns into cannon damage and shakeTicks. handleHit matches hitZone and spriteType
 * against the Cannon's column and poseIndex, then paces a fire animation with hitStep and fireTick
 * and adds to static score totals and GameCanvas.score; drawBurst keeps fire on a damaged large
 * boat between hits. drawBoat's ids 0 and 1 draw the images loaded by constructor id 1, id 2 those
 * of id 2, and id 3 those of id 3.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One enemy boat. drawBoat runs once per frame and moves, sinks and resets it; handleHit,
 * drawBurst and checkShellHit act on the state it leaves. Ids 0 and 1 are the small boats, 2 and 3
 * the large ones with a damaged phase.
 */
public class BoatSprite
{
  /**
   * Instance fields, so each BoatSprite built with id 1 or 2 loads its own copy of these fire
   * images, unlike the static images below.
   */
  Image currentBoatImage, boat1FireImage, fireImage, smallFireImage, smallFire1Image, smallFire2Image;
  /**
   * Static, so the first instance of an id loads these images and every later instance reuses
   * them.
   */
  static Image boat1Image, boat2Image, boat3Image, boat3FireImage, bigFire1Image, bigFire2Image, bigFireImage;
  static Image boat2AImage, boat2BImage, boat3AImage, boat3BImage, boat3CImage;

  /* boats are added in the sequence-
  1.MVD  2. Unbuken  3.Teruzuki  4.Hayashimo*/
  Random random = new Random();
  /**
   * xPos is baseX plus or minus slideOffset, the pixels moved since the boat entered; targetX is
   * the x at which the boat next fires.
   */
  int xPos = 0, yPos = 0, slideOffset = 0, baseX = 0, targetX = 0;
  int imageWidth = 0, imageHeight=0, animFrame = 0, fireTick = 0, frameWrapped = 0;
  /**
   * aimReady 0 means a new targetX is due; hitZone is the band of centerX, 0 to 3 or -1 for a
   * miss, compared with cannon.column in handleHit.
   */
  int aimReady = 0, spriteType = -1, hitZone = -1, lastHitZone=-1, centerX = 0, centerY = 0;
  /**
   * hitState is 0 when idle, 1 while handleHit plays the hit fire and 2 or more afterwards; phase
   * counts damage stages of the large boats; sinkDepth pushes the image down while sinking.
   */
  int hitState = 0, hitStep = 0, drawStep = 0, phase = 0, sinkDepth = 0, lastIndex = -1, redrawFlag = 0;
  int shakeStep = 0;
  String label;
  /**
   * Static, so these totals are shared by every boat: score parts per boat type, the cannon's
   * damage (capped at 40 in checkShellHit) and shakeTicks.
   */
  static int burstHits = 0, bonusScore = 0, sinkCount = 0, fireScore = 0, fireHits = 0, points=0, hitTotal = 0, shakeTicks=0, elapsed = 0, damage = 0,burstCount=0;
  /**
   * milestoneHits counts hits across all boats; milestoneReached turns true at 10 or 20 and is not
   * cleared in this class.
   */
  static int milestoneHits = 0, hitLimit = 40;
  boolean active = false, paused = false, fired = false, finished = false;
  static boolean milestoneReached = false;

  /**
   * Ids 1 to 3 choose the image set; any other id loads nothing and leaves currentBoatImage null,
   * which drawBoat reads on its first line. A failed load skips the rest of the block, since the
   * catch only prints.
   */
  BoatSprite(int boatId)
  {
    try
    {
      if( boatId == 1 )
      {
        if(boat1Image == null)
        {
          boat1Image = Image.createImage("/boat1.png");
        }
        if(boat1FireImage == null)
        {
         boat1FireImage = Image.createImage("/boat1fire.png");
        }
        if(smallFire1Image == null)
        {
         smallFire1Image = Image.createImage("/smallfire1.png");
        }
        if(smallFire2Image == null)
        {
         smallFire2Image = Image.createImage("/smallfire2.png");
        }
        // Fire images start on their first frame; handleHit and drawBurst swap them as they
        // animate.
        smallFireImage = smallFire1Image;
        fireImage = boat1FireImage;
        currentBoatImage = boat1Image;
      }

      else if(boatId == 2)
      {
       if(boat2Image == null)
       {
        boat2Image = Image.createImage("/boat2.png");
       }
       if(boat2AImage == null)
       {
        boat2AImage = Image.createImage("/boat2-a.png");
       }
       if(boat2BImage == null)
       {
        boat2BImage = Image.createImage("/boat2-b.png");
       }
       if(boat1FireImage == null)
       {
        boat1FireImage = Image.createImage("/boat1fire.png");
       }
       if(smallFire1Image == null)
       {
        smallFire1Image = Image.createImage("/smallfire1.png");
       }
       if(smallFire2Image == null)
       {
        smallFire2Image = Image.createImage("/smallfire2.png");
       }
       smallFireImage = smallFire1Image;
       fireImage = boat1FireImage;
       currentBoatImage = boat2Image;
      }

      else if(boatId == 3)
      {
       if(boat3Image == null)
       {
        boat3Image= Image.createImage("/boat3.png");
       }
       if(boat3FireImage == null)
       {
        boat3FireImage = Image.createImage("/boat3-fire1.png");
       }
       if(boat3AImage == null)
       {
        boat3AImage = Image.createImage("/boat3-a.png");
       }
       if(boat3BImage == null)
       {
        boat3BImage = Image.createImage("/boat3-b.png");
       }
       if(boat3CImage == null)
       {
        boat3CImage = Image.createImage("/boat3-c.png");
       }
       if(bigFire1Image == null)
       {
        bigFire1Image = Image.createImage("/bigfire1.png");
       }
       if(bigFire2Image == null)
       {
        bigFire2Image = Image.createImage("/bigfire2.png");
       }
       bigFireImage = bigFire1Image;
       currentBoatImage = boat3Image;
      }
    }
    catch(Exception e)
    {
      System.out.println("Cannot Find Image");
    }
  }

  /**
   * direction 1 enters from the left and moves right, 2 enters from the right and moves left; any
   * other value leaves xPos where it was. imageWidth and imageHeight are read before the switch,
   * so they measure the image chosen on the previous call.
   */
  public void drawBoat(Graphics g, int boatId, int direction, Cannon cannon)
  {
    imageWidth = currentBoatImage.getWidth();
    imageHeight = currentBoatImage.getHeight();

    switch(boatId)
    {
      case 0://MVD
         spriteType = 0;
         currentBoatImage = boat1Image;

        if(direction == 1)
        {
         baseX = -60;
         xPos = baseX + slideOffset;
        }
        else if(direction == 2)
        {
          baseX = 200;
          xPos = baseX - slideOffset;
        }

        yPos = 80;

        if(aimReady == 0)
        {
         // nextInt() % 40 lies in -39 to 39, so the abs gives a target of 0 to 39.
         targetX = Math.abs(random.nextInt() % 40);
         aimReady = 1;
        }

        // xPos steps by 3 from -60, so it meets targetX only when targetX is a multiple of 3, e.g.
        // 12 after 24 steps; from 200 it meets targets of the form 3k+2, e.g. 38 after 54 steps.
        // At the target the boat holds still that frame, fires, and clears aimReady so a new
        // target is drawn next call.
        if(targetX == xPos && aimReady == 1)
        {
         drawFlames(g, boatId);
         aimReady = 0;
        }
        else if(hitState == 0) slideOffset += 3;

       if(hitState == 1)
       {
        aimReady = 1;
        targetX = -50; //reset aim off-screen, hit flames don't trigger
        // One pixel per frame, so the sink ends six calls after the hit, when the check below and
        // the code after the switch see 6.
        sinkDepth ++;

        // The image is bottom-anchored at yPos + sinkDepth, so this clip hides what sinks below
        // row 110. The setClip at the end of drawBoat restores the full clip.
        g.setClip(0,0,200,110);
       }

       if(sinkDepth == 6)
        {
         active= false; paused=false; finished=false; fired=false;

          aimReady = 0;
          slideOffset = 0;
        }

        // The image is bottom-left anchored at (xPos, yPos), so this is its middle; e.g. a
        // 60-pixel-wide, 20-pixel-high image at xPos 0 gives centerX 30 and centerY 70.
        centerX = xPos + (imageWidth/2);
        centerY = yPos - imageHeight/2;
        // The bands share end points and the first test wins: centerX 60 gives zone 2, 30 gives 1
        // and 90 gives 2.
        if(centerX >= 60 && centerX <= 90) hitZone = 2; //center of hull
        else if(centerX >= 30 && centerX <= 60) hitZone = 1; //bow
        else if(centerX >= 10 && centerX <= 30) hitZone = 0; //tip of bow
        else if(centerX >= 90 && centerX <= 120) hitZone = 3;//stern
        else hitZone = -1; //miss
        break;
      // Same as case 0 except the hull sits 10 pixels higher and the sinking clip is 93 rows tall.
      case 1: //Unbuken
         spriteType = 1;
         currentBoatImage = boat1Image;

        if(direction == 1)
        {
         baseX = -60;
         xPos = baseX + slideOffset;
        }
        else if(direction == 2)
        {
          baseX = 200;
          xPos = baseX - slideOffset;
        }

        yPos = 70;

        if(aimReady == 0)
        {
         targetX = Math.abs(random.nextInt() % 40);
         aimReady = 1;
        }

        if(targetX == xPos && aimReady == 1)
        {
         drawFlames(g, boatId);
         aimReady = 0;
        }
        else if(hitState == 0) slideOffset += 3;

       if(hitState == 1)
       {
        targetX = -50; //reset aim off-screen, hit flames don't trigger
        aimReady = 1;
        sinkDepth ++;
        g.setClip(0,0,200,93);
       }

       if(sinkDepth == 6)
        {
         active= false; paused=false; finished=false; fired=false;

          aimReady = 0;
          slideOffset = 0;
        }

        centerX = xPos + (imageWidth/2);
        centerY = yPos - imageHeight/2;

        if(centerX >= 60 && centerX <= 90) hitZone = 2; //center of hull
        else if(centerX >= 30 && centerX <= 60) hitZone = 1; //bow
        else if(centerX >= 10 && centerX <= 30) hitZone = 0; //tip of bow
        else if(centerX >= 90 && centerX <= 120) hitZone = 3;//stern
        else hitZone = -1; //miss
        break;
      case 2://Teruzuki
        spriteType = 2;
        currentBoatImage = boat2Image;
        yPos = 60;

        // Phase 0 is intact, phase 1 damaged and no longer moving, phase 2 sinking one pixel per
        // frame with the image 10 pixels higher, so 42 calls in phase 2 bring sinkDepth from 0 to
        // 42.
        if(phase == 1)
        {
         currentBoatImage = boat2AImage;
        }
        else if(phase == 2)
        {
         yPos = 50;
         currentBoatImage = boat2BImage;
         sinkDepth ++;

         g.setClip(0,0,300,55);
        }

        // The boat is switched off here; after the switch, sinkDepth 42 skips the draw and resets
        // the remaining state.
        if(sinkDepth == 42) // end sinking
        {
         active = false; paused = false;

         aimReady = 0;
         slideOffset = 0;
        }

        if(direction == 1)
        {
         baseX = -200;
         xPos = baseX + slideOffset;
        }
        else if(direction == 2)
        {
          baseX = 250;
          xPos = baseX - slideOffset;
        }

        // Targets are drawn only in phase 0; in phase 1 the code after the switch sets targetX to
        // -1.
        if(aimReady == 0 && phase == 0)// waiting for fire
        {
          targetX = Math.abs(random.nextInt() % 80);
          aimReady = 1;
        }

        // Once hit, flames play on every frame; aimReady is cleared only when the cycle reaches
        // animFrame 8, so a full cycle plays before a new target. Steps of 2 from -200 or 250 meet
        // only even targets, e.g. 40 after 120 steps from the left or 105 from the right.
        if((targetX == xPos) || (hitState >= 1))
        {
          drawFlames(g, boatId);
          if(animFrame == 8) aimReady = 0;

        }
        else if(hitState == 0 && phase !=1) slideOffset += 2;

        centerX = xPos + (imageWidth/2);
        centerY = yPos - imageHeight/2;


        if(centerX >= 65 && centerX <= 95) hitZone = 2; //center of hull
        else if(centerX >= 30 && centerX <= 65) hitZone = 1; //bow
        else if(centerX >= 10 && centerX <= 30) hitZone = 0; //tip of bow
        else if(centerX >= 95 && centerX <= 120) hitZone = 3;//stern
        else hitZone = -1; //miss
        break;


      case 3://Hayashimo
        // Adding 30 before centerY is taken lifts centerY by 15 pixels; the next call rereads the
        // height, so the change does not build up.
        imageHeight +=30;
        spriteType = 3;
        currentBoatImage = boat3Image;
        yPos = 40;

        if(phase == 1)
        {
          currentBoatImage = boat3AImage;
        }
        else if(phase == 2)
        {
          currentBoatImage = boat3BImage;
          sinkDepth ++;

        }
        // In phase 2 sinkDepth gains 1 above and, from 2 on, another 1 here, so after each phase-2
        // call it reads 1, 3, 5 and so on; at 17, nine calls in, phase becomes 3, the wreck image
        // is drawn 8 pixels higher and only this step remains, so 25 more calls reach 42.
        if(sinkDepth >= 2 && sinkDepth < 42)// begin sinking
        {
         sinkDepth ++;
         g.setClip(0,0,310,40);
        }

        if(sinkDepth == 17) phase ++;
        if(phase == 3)
        {
          currentBoatImage = boat3CImage;
         yPos = 32;
        }

        if(sinkDepth == 42) // end sinking
        {
         active = false; paused = false;
         aimReady = 0;
         slideOffset = 0;
        }

        if(direction == 1)
        {
         baseX = -140;
         xPos = baseX + slideOffset;
        }
        else if(direction == 2)
        {
          baseX = 200;
          xPos = baseX - slideOffset;
        }

        if(aimReady == 0)// waiting for fire
        {
          targetX = Math.abs(random.nextInt() % 70);
          aimReady = 1;
        }
        // slideOffset grows by 1 here, so every target 0 to 69 is reached, e.g. 20 after 160 steps
        // from the left.
        if((targetX == xPos) || (hitState >= 1))
        {
          drawFlames(g, boatId);
          if(animFrame == 8) aimReady = 0;

        }
        else if(hitState == 0 && phase !=1) slideOffset ++;

        centerX = xPos + (imageWidth/2);
        centerY = yPos - imageHeight/2;

        if(centerX >= 70 && centerX <= 100) hitZone = 2; //center of hull
        else if(centerX >= 35 && centerX <= 70) hitZone = 1; //bow
        else if(centerX >= 10 && centerX <= 35) hitZone = 0; //tip of bow
        else if(centerX >= 100 && centerX <= 125) hitZone = 3;//stern
        else hitZone = -1; //miss
        break;

    }

      // After 350 pixels of travel the boat is switched off and its state reset so it can enter
      // again; for ids 0 and 1 that is 117 steps of 3.
      if(slideOffset >= 350)
      {
        slideOffset = 0;
        this.active = false;
        paused= false;
        phase=0; hitState = 0; aimReady=0; sinkDepth=0; redrawFlag = 0; frameWrapped = 0; animFrame = 0;
      }

     //draw boat
     if(sinkDepth != 42 && (boatId == 2 || boatId == 3))
     {
      g.drawImage(currentBoatImage,xPos,(yPos + sinkDepth),(Graphics.BOTTOM | Graphics.LEFT));
     }
     else if(sinkDepth == 42 && (boatId == 2 || boatId == 3))
     {
      //sunk
      sinkDepth = 0; phase=0; hitState = 0; aimReady=0; redrawFlag = 0; frameWrapped = 0; animFrame = 0;
     }

     if(sinkDepth != 6 && (boatId == 0 || boatId == 1))
     {
      g.drawImage(currentBoatImage,xPos,(yPos + sinkDepth),(Graphics.BOTTOM | Graphics.LEFT));
     }
     else if(sinkDepth == 6 && (boatId == 0 || boatId == 1))
     {
     //sunk
     sinkDepth = 0; phase=0; hitState = 0; aimReady=0; redrawFlag = 0; frameWrapped = 0; animFrame = 0;
     // Clears the cannon's hitFlag and sets hitZone to the miss value -1 once a small boat has
     // sunk.
     cannon.hitFlag = 0;
     hitZone = -1;
     }
     // A damaged large boat keeps firing: each cycle runs until animFrame wraps and sets
     // frameWrapped, and the next call only clears it, so cycles repeat with a one-frame gap.
     // targetX -1 keeps the aim test below from matching.
     if(phase == 1 && frameWrapped == 0 && hitState == 0)
     {
      targetX = -1;
      drawFlames(g, boatId);
     }
     else if(frameWrapped == 1) frameWrapped = 0;

    // Restored before the last drawFlames so the muzzle fire is not cut by a sinking clip.
    g.setClip(0,0,350,128);
      // At the target the switch has already called drawFlames, but xPos still equals targetX
      // here, so it runs twice this frame and animFrame advances by 2.
      if(targetX == xPos) drawFlames(g, boatId);

  }

  /**
   * Muzzle fire, drawn on even animFrame only so it flickers. animFrame cycles 0 to 8 and on wrap
   * sets frameWrapped and redrawFlag, which checkShellHit reads.
   */
  public void drawFlames(Graphics g, int boatId)
  {
    switch(boatId)
    {
     case 0: //MVD
      fireImage = boat1FireImage;
        if(animFrame %2 == 0)
         g.drawImage(fireImage,centerX,(centerY-5),(Graphics.VCENTER | Graphics.HCENTER));
        // Setting redrawFlag at animFrame 2 as well as at the wrap lets a small boat's shot be
        // counted twice per cycle in checkShellHit.
        if(animFrame == 2) redrawFlag = 1;

      break;

     case 1: //Unbuken
      fireImage = boat1FireImage;
        if(animFrame %2 == 0)
         g.drawImage(fireImage,centerX,(centerY-5),(Graphics.VCENTER | Graphics.HCENTER));
        if(animFrame == 2) redrawFlag = 1;

      break;

     case 2: //Teruzuki

      // fireTick is also the pacing counter of handleHit and drawBurst, so fireImage is reassigned
      // only when that counter is 0.
      if(fireTick == 0) fireImage = boat1FireImage;

      // Large boats show muzzle fire only while sinkDepth is 0, before they begin to sink.
      if((animFrame % 2 == 0) && sinkDepth == 0) g.drawImage(fireImage,centerX-15,centerY,(Graphics.VCENTER | Graphics.HCENTER));
      break;

      case 3: //Hayashimo
      fireImage = boat3FireImage;
      if((animFrame % 2 == 0) && sinkDepth == 0) g.drawImage(fireImage,centerX,centerY+10,(Graphics.VCENTER | Graphics.HCENTER));
      break;
    }

    // Nine calls make a cycle, animFrame 0 to 8, with the fire shown on 0, 2, 4, 6 and 8.
    animFrame ++;
    if(animFrame == 9)
    {
      animFrame = 0;
      frameWrapped = 1;
      redrawFlag = 1;
    }
  }

  /**
   * spriteIndex selects the animation using the same ids as drawBoat. A new hit registers only
   * while hitState is 0; after that, each call advances the hit animation by one step.
   */
  public void handleHit(Graphics g, Cannon cannon, int spriteIndex)
  {
    // A phase-1 boat no longer moves and reuses the zone of its first hit, so the second shot must
    // land in the same band.
    if(phase == 1) hitZone = lastHitZone;

      if(cannon.column == hitZone && cannon.poseIndex == spriteType && hitState == 0)
       {
        try
        {
         hitState = 1;
         burstCount = 1;

         // Clearing redrawFlag drops any shot the boat had pending against the cannon in
         // checkShellHit.
         redrawFlag = 0;
         centerX = xPos + (imageWidth/2);
         centerY = yPos - imageHeight/2;

         if(phase == 0) lastHitZone = hitZone;
        }
        catch(Exception e){System.out.println("Exception2 "+e);}
       }
     if(hitState == 1)
     {
      switch(spriteIndex)
      {
       case 0: case 1: //MVD & Unbuken
        // Five calls, hitStep 0 to 4, draw the small fire; the sixth resets the boat. The score
        // and milestone count are added once, at step 4.
        if(hitStep >= 0 && hitStep <=4)
        {
          switch(hitStep)
          {
           case 0: smallFireImage = smallFire1Image; burstCount++; break;
           case 1: smallFireImage = smallFire2Image; burstCount = 0; break;
           case 2: smallFireImage = smallFire1Image; break;
           case 3: smallFireImage = smallFire2Image; break;
           case 4: smallFireImage = smallFire2Image; hitTotal++; milestoneHits++;
                   if(milestoneHits == 10 || milestoneHits == 20) milestoneReached = true;
                   points += 2000; GameCanvas.score += 2000; break;
          }
          try{g.drawImage(smallFireImage,centerX,(centerY+sinkDepth-3),(Graphics.BOTTOM | Graphics.LEFT));}catch(Exception e){System.out.println("Exception Caught");}
          hitStep ++;
         }
         else
         {
          // hitState 2 blocks a new hit until one of drawBoat's resets sets it back to 0.
          hitStep = 0; cannon.hitFlag = 0; aimReady = 0; hitState = 2; animFrame = 0; slideOffset = 0;
          active = false;paused=false; sinkDepth = 0; hitZone = -1;
         }
        break;

        case 2://Teruzuki
         // Each hitStep is held for three calls: fireTick 0 and 1 draw and count, then fireTick 2
         // draws, resets the tick and advances the step. Steps 0 to 3 take 12 calls, and the 13th,
         // at step 4, finishes the hit.
         if(fireTick < 2)
         {
          if(hitStep <= 3)
          {
           switch(hitStep)
            {
              case 0: smallFireImage = smallFire1Image; break;
              case 1: smallFireImage = smallFire2Image; burstCount++; break;
              case 2: smallFireImage = smallFire1Image; burstCount = 0; break;
              case 3: smallFireImage = smallFire2Image; break;
            }
            try{g.drawImage(smallFireImage,centerX,(centerY+sinkDepth+3),(Graphics.BOTTOM | Graphics.LEFT));}catch(Exception e){System.out.println("Exception Caught");}
            fireTick ++;

           }
           else
           {
            g.drawImage(smallFireImage,centerX,(centerY+sinkDepth+3),(Graphics.BOTTOM | Graphics.LEFT));
            hitStep = 0;

            if(phase == 1){milestoneHits ++; fireHits++; if(milestoneHits == 10 || milestoneHits == 20) milestoneReached = true;}

            // phase advances only while the cannon's hitFlag is 1: 0 to 1 after the first hit, 1
            // to 2 after the second, which starts the sinking in drawBoat. Each finished hit adds
            // 2500.
            if(cannon.hitFlag == 1) phase++;
            cannon.hitFlag = 0; animFrame = 0; hitState ++;
            fireScore += 2500; GameCanvas.score += 2500;

            if(sinkDepth == 41)hitState++;
           }
          }
          else  if(fireTick == 2) {g.drawImage(smallFireImage,centerX,(centerY+sinkDepth+3),(Graphics.BOTTOM | Graphics.LEFT));
                                   fireTick = 0; hitStep ++;}
          break;

        case 3: //Hayashimo
          if(phase == 1 && hitStep == 0) hitStep = 2;//skip first image on second damage stage

          // Same three-call pacing over hitSteps 0 to 6: from phase 0 that is 21 calls plus a
          // finishing one, from phase 1, starting at step 2, 15 plus one. The phase-1 fire sits 30
          // pixels right of the phase-0 fire.
          if(fireTick < 2)
         {
          if(hitStep <= 6)
          {
           switch(hitStep)
            {
              case 0: bigFireImage = bigFire1Image; break;
              case 1: bigFireImage = bigFire2Image; break;
              case 2: bigFireImage = bigFire1Image; break;
              case 3: bigFireImage = bigFire2Image; burstCount++; break;
              case 4: bigFireImage = bigFire1Image; burstCount = 0; break;
              case 5: bigFireImage = bigFire2Image; break;
              case 6: bigFireImage = bigFire2Image; break;
            }
            try
            {
             if(phase == 1 && hitStep > 1)//startpoint differs by damage level
              g.drawImage(bigFireImage,(centerX+10),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
             else if(hitStep > 1)  g.drawImage(bigFireImage,(centerX-20),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
            }
            catch(Exception e){System.out.println("Exception Caught");}

            fireTick ++;
           }
           else
            {
             hitStep = 0;
             if(phase == 1)
             {
              g.drawImage(bigFireImage,(centerX+10),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
              // Only the finishing call of a phase-1 hit adds to milestoneHits and sinkCount.
              animFrame = 0;milestoneHits ++; sinkCount++;
              if(milestoneHits == 10 || milestoneHits == 20) milestoneReached = true;
             }
             else  g.drawImage(bigFireImage,(centerX-20),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
             if(cannon.hitFlag == 1) phase++;
             cannon.hitFlag = 0;bigFireImage = bigFire1Image; hitState ++;
             // Each finished hit adds 5000, so two hits that both find hitFlag set give 10000 and
             // move the boat into its sinking phase.
             bonusScore += 5000; GameCanvas.score += 5000;

             if(sinkDepth == 41)hitState++;

            }
          }
          else  if(fireTick == 2) {if(phase == 1)
                                   {g.drawImage(bigFireImage,(centerX+10),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));}
                                   else g.drawImage(bigFireImage,(centerX-20),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
                                   fireTick = 0; hitStep ++;}
          break;

      }
     }
  }


  /**
   * Keeps fire on a damaged large boat between hits, with the same three-call pacing as handleHit
   * but cycling drawStep 0 to 3. It shares fireTick with handleHit and drawFlames, so each call
   * here also shifts their timing.
   */
  public void drawBurst(Graphics g, int spriteIndex)
  {
   switch(spriteIndex)
   {
    case 2:

          if(fireTick < 2)
         {
          if(drawStep <= 3)
          {
           switch(drawStep)
            {
              case 0: smallFireImage = smallFire1Image; break;
              case 1: smallFireImage = smallFire2Image; break;
              case 2: smallFireImage = smallFire1Image; break;
              case 3: smallFireImage = smallFire2Image; break;
            }
            try{g.drawImage(smallFireImage,centerX,(centerY+sinkDepth+3),(Graphics.BOTTOM | Graphics.LEFT));}catch(Exception e){System.out.println("Exception Caught");}
            fireTick ++;
           }
           else
           {
            // At drawStep 4 the step returns to 0 without advancing fireTick, so the cycle
            // restarts on the next call.
            drawStep = 0;
            g.drawImage(smallFireImage,centerX,(centerY+sinkDepth+3),(Graphics.BOTTOM | Graphics.LEFT));
           }
          }
          else  if(fireTick == 2) {fireTick = 0; drawStep++;
                                   g.drawImage(smallFireImage,centerX,(centerY+sinkDepth+3),(Graphics.BOTTOM | Graphics.LEFT));
                                   }
          break;

    case 3:
          if(fireTick < 2)
         {
          if(drawStep <= 3)
          {
           switch(drawStep)
            {
              case 0: bigFireImage = bigFire1Image; break;
              case 1: bigFireImage = bigFire2Image; break;
              case 2: bigFireImage = bigFire1Image; break;
              case 3: bigFireImage = bigFire2Image; break;
            }
            try
            {
             // Phase 2 uses the +10 spot of a phase-1 hit and phase 1 the -20 spot of a phase-0
             // hit, so the burst stays where the preceding hit's fire was drawn; phases 0 and 3
             // draw nothing here.
             if(phase == 2)
              g.drawImage(bigFireImage,(centerX+10),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
             else if(phase == 1)  g.drawImage(bigFireImage,(centerX-20),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
            }
            catch(Exception e){System.out.println("Exception Caught");}

            fireTick ++;
           }
           else
            {
             drawStep = 0;
             if(phase == 1)
             {
              g.drawImage(bigFireImage,(centerX-20),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));
             }
            }
          }
          else  if(fireTick == 2) {fireTick = 0; drawStep++;
                                   if(phase == 1)
                                   {g.drawImage(bigFireImage,(centerX-20),(centerY+sinkDepth+17),(Graphics.BOTTOM | Graphics.LEFT));}
                                  }

     break;
     }
   }

/**
 * A boat whose flame cycle just set redrawFlag, while GameCanvas.stageTimer is -1 and with its
 * center 66 to 94 pixels right of cannon.cannonX, adds to damage; redrawFlag is cleared so
 * one cycle counts once.
 */
public void checkShellHit(Graphics g, Cannon cannon)
{

  //start shake
  if(GameCanvas.stageTimer == -1 && redrawFlag == 1  && centerX > 65 + cannon.cannonX && centerX < 95 + cannon.cannonX)
        { if(damage < 40) {damage ++; cannon.hitPending = true;}
        // damage is static and capped at 40; only every fourth count (4, 8 ... 40) sets
        // cannon firing, and only if it is not already.
        if(damage > 0 &&  damage <= 40 && damage % 4 == 0 && cannon.firing == false && cannon.hitPending == true)
        {
         // This test runs before the shake code below clears hitPending, so only a count made in
         // this same call gets through; fireFrame 0 starts the cannon's firing run from its first
         // frame.
         cannon.fireFrame = 0;
         cannon.firing = true;
         }

          redrawFlag = 0;
        }

        // Each start runs shakeStep through a sequence: on an even damage 1 to 4, adding 3 to
        // shakeTicks over three calls; on an odd one 1 to 3, adding 2. The next call sets
        // shakeStep back to 0.
        if(damage % 2 == 0 && shakeStep == 0 && cannon.hitPending == true)
        {
         // shakeStep 0 means no shake is running, so a pending hit starts one here, and clearing
         // hitPending stops the same hit from starting another.
         shakeStep ++;
         cannon.hitPending = false;
        }
        if(damage % 2 == 0 && (shakeStep > 0 && shakeStep < 4)){shakeTicks ++; shakeStep++;}
        else if(damage % 2 == 0 && shakeStep == 4) {shakeStep = 0; cannon.hitPending = false;}

        if(damage % 2 == 1 && shakeStep == 0 && cannon.hitPending == true)
        {
         shakeStep ++;
         cannon.hitPending = false;
        }

        if(damage % 2 == 1 && (shakeStep > 0 && shakeStep < 3)){shakeTicks ++; shakeStep++;}
        else if(damage % 2 == 1 && shakeStep == 3) {shakeStep = 0; cannon.hitPending = false;}

  }
}
