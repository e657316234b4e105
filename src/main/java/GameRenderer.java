/*
 * Draws every screen of a small ski game on a 176×208 canvas, using static methods that share one
 * set of images and a few state fields. loadImages fills the image fields once from PNG resources.
 * selectCharacterImages then points the generic in-game fields (bar, body, jump, left, right,
 * down) at the chosen character's set, and setCharSize, setWinSprite and setLoseSprite size the
 * current sprite for selectedCharacter. Most drawing goes through drawImageFrame, which cuts one
 * cell out of a horizontal strip by clipping and then resets the clip to the full screen.
 * selectedCharacter is written only by drawDifficulty, so the choice made there drives the later
 * sprite and size choices.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field and method is static, so all callers share one renderer state whether or not an
 * instance is created.
 */
class GameRenderer {

    public GameRenderer() {}

    private static Image leftImage;
    private static Image rightImage;
    private static Image downImage;
    private static Image treeImage;
    private static Image skiJumpImage;
    private static Image dirImage1;
    private static Image dirImage2;
    private static Image maskImage;
    private static Image effectImage;
    private static Image bonusImage;
    private static Image failImage;
    private static Image fontImage;
    private static Image scoreBarImage;
    private static Image pointImage;
    private static Image barImage;
    private static Image cha01BodyImage;
    private static Image cha01JumpImage;
    private static Image cha01LeftImage;
    private static Image cha01RightImage;
    private static Image cha01DownImage;
    private static Image cha02BodyImage;
    private static Image cha02JumpImage;
    private static Image cha02LeftImage;
    private static Image cha02RightImage;
    private static Image cha02DownImage;
    private static Image cha03BodyImage;
    private static Image cha03JumpImage;
    private static Image cha03LeftImage;
    private static Image cha03RightImage;
    private static Image cha03DownImage;
    private static Image bar03Image;
    private static Image bar02Image;
    private static Image bar01Image;
    private static Image currentBodyImage;
    private static Image jumpImage;
    private static Image headerImage;
    private static Image counterImage;
    /**
     * Cell index into the 10-pixel-wide counter strip drawn by drawSelectFrame.
     */
    private static int counterFrame;
    private static Image selectWordImage;
    private static Image buttonImage;
    private static Image selectorImage;
    private static Image selCha01Image;
    private static Image selCha02Image;
    private static Image selCha03Image;
    private static Image charWordImage;
    private static Image cha02SelectImage;
    private static Image selectPointImage;
    private static Image distanceImage;
    private static Image distanceWordImage;
    private static Image levelWordImage;
    private static Image selectedTrackImage;
    private static Image track01Image;
    private static Image track02Image;
    private static Image track03Image;
    private static Image backgroundImage;
    private static Image menuWordImage;
    private static Image optionBgImage;
    private static Image optionBg2Image;
    private static Image optionImage;
    private static Image titleImage;
    private static Image levelUpImage;
    private static Image gameOverImage;
    private static Image cha01WinImage;
    private static Image cha02WinImage;
    private static Image cha03WinImage;
    private static Image cha01LoseImage;
    private static Image cha02LoseImage;
    private static Image cha03LoseImage;
    /**
     * Index 0, 1 or 2 of the chosen character; any other value makes the sprite, size and
     * image-set choices below leave their fields as they were. drawDifficulty assigns it only
     * after drawing the portrait.
     */
    private static int selectedCharacter;
    /**
     * Step counter of the win and lose sequences; each draw of those screens adds one, and
     * resetAnimFrame or setLoseSprite sets it back to 0.
     */
    private static int animFrame;
    /**
     * Strip drawn by the win and lose screens; charWidth and charHeight must equal its cell size,
     * because drawImageFrame shifts the strip by charWidth per frame.
     */
    private static Image currentSprite;
    private static int charWidth;
    private static int charHeight;
    /**
     * Alternates 0 and 1 on each drawEffectSprite call to pick the spray cell.
     */
    private static int effectFrame = 0;
    /**
     * Starts at -1, which matches no character index 0–2, so the first selectCharacterImages call
     * always copies a character set.
     */
    private static int lastSelected = -1;
    private static boolean paused = false;
    private static boolean gameOver = false;
    /**
     * Used for layout and to restore the full-screen clip after every strip draw.
     */
    private static int screenWidth = 176;
    private static int screenHeight = 208;
    private static int shakeOffset = 0;
    private static boolean touchHeld = false;
    private static int stripWidth = 56;
    private static int stripHeight = 67;
    private static int scoreSpacing = 18 + 1;

    public static void freeLevelImages() {
    }
    private static boolean sfxEnabled = true;
    /**
     * Set by drawProgressBar on its last step and cleared by selectCharacterImages; while set, the
     * marker is hidden at progress 0.
     */
    private static boolean progressDone = false;
    private static boolean scrolling = false;
    private static boolean loadingVisible = false;
    /**
     * Set before loading starts, so loadImages runs its body at most once.
     */
    private static boolean imagesLoaded = false;

    private static boolean musicOn = true;

    public static void refreshCharSize() {
        setCharSize();
    }

    /**
     * Cell sizes here match the win strips of each character. Unlike setLoseSprite, this leaves
     * animFrame alone, so resetAnimFrame is what restarts the win sequence from cell 0.
     */
    public static void setWinSprite() {
        if (selectedCharacter == 0) {
            currentSprite = cha01WinImage;
            charWidth = 58;
            charHeight = 76;
        } else if (selectedCharacter == 1) {
            currentSprite = cha02WinImage;
            charWidth = 51;
            charHeight = 71;
        } else if (selectedCharacter == 2) {
            currentSprite = cha03WinImage;
            charWidth = 59;
            charHeight = 70;
        }
    }

    /**
     * Resets animFrame so drawLoseScreen starts its sequence from cell 0.
     */
    public static void setLoseSprite() {
        animFrame = 0;
        if (selectedCharacter == 0) {
            currentSprite = cha01LoseImage;
            charWidth = 54;
            charHeight = 57;
        } else if (selectedCharacter == 1) {
            currentSprite = cha02LoseImage;
            charWidth = 46;
            charHeight = 61;
        } else if (selectedCharacter == 2) {
            currentSprite = cha03LoseImage;
            charWidth = 48;
            charHeight = 58;
        }
    }

    public static void resetAnimFrame() {
        animFrame = 0;
    }

    /**
     * Plays the win sequence from animFrame: steps 0–4 show cells 0–4; steps 5–8 show (8-n)%5 =
     * 3,2,1,0; steps 9–12 show (n+2)%5 = 1,2,3,4; steps 13–14 hold cell 4 with the level-up
     * banner; 15–16 hold it without the banner; from 17 on the banner stays. The result is one
     * blink followed by a steady banner.
     */
    public static void drawWinScreen(Graphics g, int winFrame) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Two 8-pixel-band gradients: dark blue to mid blue over the top half, then mid blue to
        // pale blue over the bottom half.
        fillGradientBands(21, 25, 86, 61, 132, 222, 0, 0,
            screenWidth, screenHeight / 2, 8, g);
        fillGradientBands(61, 132, 222, 130, 203, 238, 0, screenHeight / 2,
            screenWidth, screenHeight / 2, 8, g);

        // The background is drawn as two screen-wide copies one screen apart, at x = -88 and x =
        // 88, with y = 208*5/16+20 = 85. The left copy shows the image's right half on screen
        // 0–88, and the right copy shows the image's left half on 88–176.
        drawImageFrame(g, backgroundImage, -screenWidth / 2,
            (screenHeight * 5) / 16 + 20,
            screenWidth, (3 * screenHeight) / 4, 0);
        drawImageFrame(g, backgroundImage, screenWidth / 2,
            (screenHeight * 5) / 16 + 20,
            screenWidth, (3 * screenHeight) / 4, 0);

        // Black bars of 58 and 70 pixels cover the top and bottom; they are drawn before the
        // sprite, so the sprite and banner stay on top of them.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, 58);
        g.fillRect(0, screenHeight - 70, screenWidth, 70);

        // The sprite is centred on (88, 104); for example a 58×76 win cell lands at (59, 66).
        if (animFrame < 5) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2, charWidth, charHeight, animFrame % 5);
        } else if (animFrame < 9) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2, charWidth, charHeight, (8 - animFrame) % 5);
        } else if (animFrame < 13) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2, charWidth, charHeight, (animFrame + 2) % 5);
        } else if (animFrame < 15) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2, charWidth, charHeight, 4);
            g.drawImage(levelUpImage, 10, screenHeight / 2, g.TOP | g.LEFT);
        } else if (animFrame < 17) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2, charWidth, charHeight, 4);
        } else {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2, charWidth, charHeight, 4);
            g.drawImage(levelUpImage, 10, screenHeight / 2, g.TOP | g.LEFT);
        }
        animFrame++;
    }

    /**
     * Lose sequence: steps 0–3 show cells 0–3; 4–5 hold cell 3 with the game-over banner; 6–7 hold
     * it without; from 8 on the banner stays.
     */
    public static void drawLoseScreen(Graphics g, int loseFrame) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        fillGradientBands(21, 25, 86, 61, 132, 222, 0, 0, screenWidth, screenHeight / 2, 8, g);
        fillGradientBands(61, 132, 222, 130, 203, 238, 0, screenHeight / 2, screenWidth, screenHeight / 2, 8, g);

        drawImageFrame(g, backgroundImage, -screenWidth / 2,
            (screenHeight * 5) / 16 + 20,
            screenWidth, (3 * screenHeight) / 4, 0);
        drawImageFrame(g, backgroundImage, screenWidth / 2,
            (screenHeight * 5) / 16 + 20,
            screenWidth, (3 * screenHeight) / 4, 0);


        // The +7 lowers the lose sprite seven pixels below the screen centre.
        if (animFrame < 4) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2 + 7,
                charWidth, charHeight, animFrame);
        } else if (animFrame < 6) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2 + 7,
                charWidth, charHeight, 3);
            g.drawImage(gameOverImage, 0, screenHeight / 2, g.TOP | g.LEFT);
        } else if (animFrame < 8) {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2 + 7,
                charWidth, charHeight, 3);
        } else {
            drawImageFrame(g, currentSprite, screenWidth / 2 - charWidth / 2,
                (screenHeight / 2) - charHeight / 2 + 7,
                charWidth, charHeight, 3);
            g.drawImage(gameOverImage, 0, screenHeight / 2, g.TOP | g.LEFT);
        }

        // These bars are drawn after the sprite and banner, so here they cover anything that
        // reaches into the top 50 or bottom 70 pixels.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, 50);
        g.fillRect(0, screenHeight - 70, screenWidth, 70);
        animFrame++;
    }

    /**
     * Picks the track strip by trackIndex modulo 3. Java's % keeps the sign, so a negative index
     * (for example -1 from drawTrackSelect with trackIndex 0) reaches the default case and leaves
     * selectedTrackImage unchanged.
     */
    public static void selectTrackImage(int trackIndex) {
        switch (trackIndex % 3) {
        case 0:
            selectedTrackImage = track01Image;
            break;
        case 1:
            selectedTrackImage = track02Image;
            break;
        case 2:
            selectedTrackImage = track03Image;
            break;
        default:
            break;
        }
    }

    /**
     * Portrait sizes used by drawDifficulty. They must match the cell size of the selCha strips
     * for the same character.
     */
    public static void setCharSize() {
        if (selectedCharacter == 0) {
            charWidth = 54;
            charHeight = 79;
        } else if (selectedCharacter == 1) {
            charWidth = 37;
            charHeight = 79;
        } else if (selectedCharacter == 2) {
            charWidth = 40;
            charHeight = 78;
        }
    }

    /**
     * The selector strip holds four 10×17 cells: 0/1 are the left arrow normal/pressed and 2/3 the
     * right arrow normal/pressed. They are drawn at x 0 and x 166, with y = 104-8 = 96.
     */
    public static void drawSelectFrame(Graphics g, boolean leftPressed,
            boolean rightPressed) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(headerImage, 50, 1, g.TOP | g.LEFT);

        drawImageFrame(g, counterImage, 110, 1, 10, 11, counterFrame);
        g.drawImage(backgroundImage, 0, 15, g.TOP | g.LEFT);
        // Shows cell 1 of the vertical word strip, i.e. rows 25–49 of the image, in a 140×25 box
        // at (18, 148).
        drawImageFrameVertical(g, selectWordImage, screenWidth / 2 - 70,
            screenHeight - 60, 140, 25, 1);
        drawBottomButtons(g);

        if (leftPressed) {
            drawImageFrame(g, selectorImage, 0, screenHeight / 2 - 8, 10, 17, 1);
        } else {
            drawImageFrame(g, selectorImage, 0, screenHeight / 2 - 8, 10, 17, 0);
        }

        if (rightPressed) {
            drawImageFrame(g, selectorImage, screenWidth - 10,
                screenHeight / 2 - 8, 10, 17, 3);
        } else {
            drawImageFrame(g, selectorImage, screenWidth - 10,
                screenHeight / 2 - 8, 10, 17, 2);
        }

    }

    /**
     * trackIndex is taken as 1-based. imageIndex%3 picks one of three strips and imageIndex/3
     * picks the cell in that strip and in the distance and level word strips. For example,
     * trackIndex 5 gives imageIndex 4, which selects track02Image cell 1 and word cell 1.
     */
    public static void drawTrackSelect(Graphics g, int trackIndex) {
        int imageIndex = trackIndex - 1;
        selectTrackImage(imageIndex);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        drawImageFrameVertical(g, selectWordImage, screenWidth / 2 - 70,
            screenHeight - 60, 140, 25, 1);
        drawImageFrame(g, selectPointImage, 13, 34, 5, 6, 0);
        drawImageFrame(g, selectPointImage, 87, 101, 5, 6, 1);
        g.drawImage(distanceImage, (screenWidth / 2) + 15, 35,
            g.TOP | g.LEFT);
        drawImageFrame(g, selectedTrackImage, 15, 40, 77, 69, imageIndex / 3);
        drawImageFrame(g, distanceWordImage, (screenWidth / 2) + 16, 47, 23, 11,
            imageIndex / 3);
        drawImageFrame(g, levelWordImage, (screenWidth / 2) + 14, 84, 66, 13,
            imageIndex / 3);
    }

    /**
     * Character choice screen. setCharSize runs before selectedCharacter is updated at the end, so
     * the portrait size matches the portrait image, which also comes from the previous selection.
     */
    public static void drawDifficulty(Graphics g, int selection,
            boolean leftPressed, boolean rightPressed, int frame) {
        setCharSize();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        drawImageFrameVertical(g, selectWordImage, screenWidth / 2 - 70,
            screenHeight - 60, 140, 25, 0);
        drawBottomButtons(g);

        if (leftPressed) {
            drawImageFrame(g, selectorImage, 0, screenHeight / 2 - 8, 10, 17, 1);
        } else {
            drawImageFrame(g, selectorImage, 0, screenHeight / 2 - 8, 10, 17, 0);
        }

        if (rightPressed) {
            drawImageFrame(g, selectorImage, screenWidth - 10,
                screenHeight / 2 - 8, 10, 17, 3);
        } else {
            drawImageFrame(g, selectorImage, screenWidth - 10,
                screenHeight / 2 - 8, 10, 17, 2);
        }

        // The portrait is drawn for the previously selected character
        if (frame > 3) {
            switch (selectedCharacter) {
            case 0:
                drawImageFrame(g, selCha01Image, 15, 30, charWidth,
                    charHeight, 0);
                break;
            case 1:
                drawImageFrame(g, selCha02Image, 15, 30, charWidth,
                    charHeight, 0);
                break;
            case 2:
                drawImageFrame(g, selCha03Image, 15, 30, charWidth,
                    charHeight, 0);
                break;
            default:
                break;
            }
        } else {
            switch (selectedCharacter) {
            case 0:
                drawImageFrame(g, selCha01Image, 15, 30, charWidth,
                    charHeight, 3 - frame);
                break;
            case 1:
                drawImageFrame(g, selCha02Image, 15, 30, charWidth,
                    charHeight, 3 - frame);
                break;
            case 2:
                drawImageFrame(g, selCha03Image, 15, 30, charWidth,
                    charHeight, 3 - frame);
                break;
            default:
                break;
            }
        }

        // From here on the new selection is stored; setCharSize and selectCharacterImages read it
        // on later calls.
        selectedCharacter = selection;
        // Each of the three 29×40 icon cells has its own position, and the cell whose index equals
        // selection is skipped, so the chosen character's small icon is hidden.
        if (selection != 2) {
            drawImageFrame(g, cha02SelectImage, 83, 30, 29, 40, 2);
        }

        if (selection != 0) {
            drawImageFrame(g, cha02SelectImage, 95, 35, 29, 40, 0);
        }

        if (selection != 1) {
            drawImageFrame(g, cha02SelectImage, 102, 30, 29, 40, 1);
        }

        g.drawImage(charWordImage, (screenWidth / 2) - 10, 60,
            g.TOP | g.LEFT);
        // Three white 3-pixel stat bars of full length 83 at y 72, 90 and 108, then blue fills
        // whose lengths depend on selection. Selection 0 gives 63, 73 and 66; selection 1 gives
        // 68, 75 and 58; selection 2 gives 73, 58 and 71.
        g.setColor(255, 255, 255);
        g.fillRect((screenWidth / 2) - 10, 72, (screenWidth / 2) - 5, 3);
        g.fillRect((screenWidth / 2) - 10, 90, (screenWidth / 2) - 5, 3);
        g.fillRect((screenWidth / 2) - 10, 108, (screenWidth / 2) - 5, 3);
        g.setColor(0, 0, 255);
        if (selection == 0) {
            g.fillRect((screenWidth / 2) - 10, 72, (screenWidth / 2) - 25, 3);
            g.fillRect((screenWidth / 2) - 10, 90, (screenWidth / 2) - 15, 3);
            g.fillRect((screenWidth / 2) - 10, 108, (screenWidth / 2) - 22, 3);
        } else if (selection == 1) {
            g.fillRect((screenWidth / 2) - 10, 72, (screenWidth / 2) - 20, 3);
            g.fillRect((screenWidth / 2) - 10, 90, (screenWidth / 2) - 13, 3);
            g.fillRect((screenWidth / 2) - 10, 108, (screenWidth / 2) - 30, 3);
        } else if (selection == 2) {
            g.fillRect((screenWidth / 2) - 10, 72, (screenWidth / 2) - 15, 3);
            g.fillRect((screenWidth / 2) - 10, 90, (screenWidth / 2) - 30, 3);
            g.fillRect((screenWidth / 2) - 10, 108, (screenWidth / 2) - 17, 3);
        }
    }

    /**
     * Soft-key labels: cell 0 of the 36×9 button strip goes bottom-left and cell 1 bottom-right.
     */
    public static void drawBottomButtons(Graphics g) {
        drawImageFrame(g, buttonImage, 0, screenHeight - 9, 36, 9, 0);
        drawImageFrame(g, buttonImage, screenWidth - 36,
            screenHeight - 9, 36, 9, 1);
    }

    /**
     * Clears progressDone so the progress marker shows again, then switches the generic in-game
     * image fields to the chosen character's set.
     */
    public static void selectCharacterImages(int delayCount) {
        delayCount = 600;
        progressDone = false;

        // Busy-wait delay
        for (; delayCount > 0; delayCount--) {
        }

        // Copying happens only when the selection differs from the one last copied, so repeated
        // calls with the same character do nothing more.
        if (selectedCharacter != lastSelected) {
            lastSelected = selectedCharacter;
            if (selectedCharacter == 0) {
                barImage = bar01Image;
                currentBodyImage = cha01BodyImage;
                jumpImage = cha01JumpImage;
                leftImage = cha01LeftImage;
                rightImage = cha01RightImage;
                downImage = cha01DownImage;
            } else if (selectedCharacter == 1) {
                barImage = bar02Image;
                currentBodyImage = cha02BodyImage;
                jumpImage = cha02JumpImage;
                leftImage = cha02LeftImage;
                rightImage = cha02RightImage;
                downImage = cha02DownImage;
            } else if (selectedCharacter == 2) {
                barImage = bar03Image;
                currentBodyImage = cha03BodyImage;
                jumpImage = cha03JumpImage;
                leftImage = cha03LeftImage;
                rightImage = cha03RightImage;
                downImage = cha03DownImage;
            }
        }
    }

    /**
     * Loads every image in one try block. An exception from any createImage ends loading at that
     * point: later fields keep their old values, and because imagesLoaded is already true, later
     * calls do not try again.
     */
    public static void loadImages() {
        if (!imagesLoaded) {
            imagesLoaded = true;

            try {
                optionBgImage = Image.createImage("/option/bg.png");
                optionBg2Image = Image.createImage("/option/bg02.png");
                menuWordImage = Image.createImage("/option/menuword.png");
                optionImage = Image.createImage("/option/option.png");
                buttonImage = Image.createImage("/button.png");
                titleImage = Image.createImage("/option/title.png");
                treeImage = Image.createImage("/tree01.png");
                skiJumpImage = Image.createImage("/skijump.png");
                dirImage1 = Image.createImage("/dir01.png");
                dirImage2 = Image.createImage("/dir02.png");
                maskImage = Image.createImage("/mask.png");
                effectImage = Image.createImage("/effect.png");
                bonusImage = Image.createImage("/bonus.png");
                failImage = Image.createImage("/fail.png");
                fontImage = Image.createImage("/font.png");
                scoreBarImage = Image.createImage("/scorebar.png");
                pointImage = Image.createImage("/pt.png");
                bar01Image = Image.createImage("/bar01.png");
                cha01BodyImage = Image.createImage("/cha01b.png");
                cha01JumpImage = Image.createImage("/cha0f.png");
                cha01LeftImage = Image.createImage("/cha01a.png");
                cha01RightImage = Image.createImage("/cha01d.png");
                cha01DownImage = Image.createImage("/cha01down.png");
                bar02Image = Image.createImage("/bar02.png");
                cha02BodyImage = Image.createImage("/cha02.png");
                cha02JumpImage = Image.createImage("/cha02jump.png");
                cha02LeftImage = Image.createImage("/cha02left.png");
                cha02RightImage = Image.createImage("/cha02right.png");
                cha02DownImage = Image.createImage("/cha02down.png");
                bar03Image = Image.createImage("/bar03.png");
                cha03BodyImage = Image.createImage("/cha03.png");
                cha03JumpImage = Image.createImage("/cha03jump.png");
                cha03LeftImage = Image.createImage("/cha03left.png");
                cha03RightImage = Image.createImage("/cha03right.png");
                cha03DownImage = Image.createImage("/cha03down.png");
                distanceImage = Image.createImage("/select/distance.png");
                distanceWordImage = Image.createImage("/select/distanceword.png");
                levelWordImage = Image.createImage("/select/levelword.png");
                selectPointImage = Image.createImage("/select/pt.png");
                // selectedTrackImage gets its own copy of the first track strip so it holds an
                // image before selectTrackImage is first called.
                selectedTrackImage = Image.createImage("/select/track.png");
                backgroundImage = Image.createImage("/bg/bg01.png");
                cha02SelectImage = Image.createImage("/select/cha02.png");
                charWordImage = Image.createImage("/select/chaword.png");
                selectorImage = Image.createImage("/select/sel.png");
                selectWordImage = Image.createImage("/select/selectword.png");
                selCha01Image = Image.createImage("/select/selcha01.png");
                selCha02Image = Image.createImage("/select/selcha02.png");
                selCha03Image = Image.createImage("/select/selcha03.png");
                levelUpImage = Image.createImage("/levelup.png");
                cha01WinImage = Image.createImage("/cha01win.png");
                cha02WinImage = Image.createImage("/cha02win.png");
                cha03WinImage = Image.createImage("/cha03win.png");
                gameOverImage = Image.createImage("/gameover.png");
                cha01LoseImage = Image.createImage("/cha01lose.png");
                cha02LoseImage = Image.createImage("/cha02lose.png");
                cha03LoseImage = Image.createImage("/cha03lose.png");
                track01Image = Image.createImage("/select/track.png");
                track02Image = Image.createImage("/select/track02.png");
                track03Image = Image.createImage("/select/track03.png");
            } catch (Exception e) {
            }
        }
    }

    public static void freeMenuImages() {
    }

    /**
     * Six menu words in two columns of three: the left column at x 20 and the right at x 100, each
     * at y 100, 130 and 160. selection 0–2 highlights the left column top to bottom and 3–5 the
     * right column; any other value draws no highlight.
     */
    public static void drawOptionMenu(Graphics g, int selection,
            boolean soundOff, boolean pauseRequested) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        fillGradientBands(21, 25, 86, 61, 132, 222, 0, 0,
            screenWidth, screenHeight / 2, 8, g);
        fillGradientBands(61, 132, 222, 130, 203, 238, 0, screenHeight / 2,
            screenWidth, screenHeight / 2, 8, g);

        g.drawImage(optionBgImage, 0, 0, g.TOP | g.LEFT);
        g.drawImage(optionBg2Image, 100, 10, g.TOP | g.LEFT);
        g.drawImage(optionImage, 5, 17, g.TOP | g.LEFT);

        // The right button uses cell 2 here instead of cell 1 as in drawBottomButtons.
        drawImageFrame(g, buttonImage, 0, screenHeight - 9, 36, 9, 0);
        drawImageFrame(g, buttonImage, screenWidth - 36,
            screenHeight - 9, 36, 9, 2);

        // The first menu word (resume) shows strip frame 0 while a run is paused and 7 otherwise;
        // the third (sound) shows 2 while sound is off and 3 while it is on.
        if (pauseRequested) {
            drawImageFrame(g, menuWordImage, 20, 100, 53, 8, 0);
        } else {
            drawImageFrame(g, menuWordImage, 20, 100, 53, 8, 7);
        }

        drawImageFrame(g, menuWordImage, 20, 130, 53, 8, 1);

        if (soundOff) {
            drawImageFrame(g, menuWordImage, 20, 160, 53, 8, 2);
        } else {
            drawImageFrame(g, menuWordImage, 20, 160, 53, 8, 3);
        }

        drawImageFrame(g, menuWordImage, 100, 100, 53, 8, 4);
        drawImageFrame(g, menuWordImage, 100, 130, 53, 8, 5);
        drawImageFrame(g, menuWordImage, 100, 160, 53, 8, 6);

        // The highlight is two rectangles, a light green one and a dark green one a pixel larger
        // on every side. For example, selection 4 frames the word at (100, 130) with rectangles at
        // (98, 128) and (97, 127).
        switch (selection) {
        case 0:
            g.setColor(86, 222, 109);
            g.drawRect(13, 98, 55, 12);
            g.setColor(0, 125, 0);
            g.drawRect(12, 97, 57, 14);
            break;
        case 1:
            g.setColor(86, 222, 109);
            g.drawRect(13, 128, 55, 12);
            g.setColor(0, 125, 0);
            g.drawRect(12, 127, 57, 14);
            break;
        case 2:
            g.setColor(86, 222, 109);
            g.drawRect(13, 158, 55, 12);
            g.setColor(0, 125, 0);
            g.drawRect(12, 157, 57, 14);
            break;
        case 3:
            g.setColor(86, 222, 109);
            g.drawRect(98, 98, 55, 12);
            g.setColor(0, 125, 0);
            g.drawRect(97, 97, 57, 14);
            break;
        case 4:
            g.setColor(86, 222, 109);
            g.drawRect(98, 128, 55, 12);
            g.setColor(0, 125, 0);
            g.drawRect(97, 127, 57, 14);
            break;
        case 5:
            g.setColor(86, 222, 109);
            g.drawRect(98, 158, 55, 12);
            g.setColor(0, 125, 0);
            g.drawRect(97, 157, 57, 14);
            break;
        default:
            break;
        }
    }

    /**
     * Same sky and overlay images as the option menu, with the title image at (5, 70) instead of
     * the menu words.
     */
    public static void drawTitleScreen(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        fillGradientBands(21, 25, 86, 61, 132, 222, 0, 0,
            screenWidth, screenHeight / 2, 8, g);
        fillGradientBands(61, 132, 222, 130, 203, 238, 0, screenHeight / 2,
            screenWidth, screenHeight / 2, 8, g);
        g.drawImage(optionBgImage, 0, 0, g.TOP | g.LEFT);
        g.drawImage(optionBg2Image, 100, 10, g.TOP | g.LEFT);
        g.drawImage(titleImage, 5, 70, g.TOP | g.LEFT);
    }

    /**
     * Centred horizontally at y 40: the bonus image on success, otherwise the fail image.
     */
    public static void drawResultIcon(boolean success, Graphics g) {
        if (success) {
            g.drawImage(bonusImage, screenWidth / 2, 40,
                g.TOP | g.HCENTER);
            return;
        }
        g.drawImage(failImage, screenWidth / 2, 40, g.TOP | g.HCENTER);
    }

    /**
     * Replaces the shared backgroundImage, which the select, win, lose, loading and scrolling
     * screens also draw. If loading throws, the previous image stays.
     */
    public static void loadBounceBackground() {
        try {
            backgroundImage = Image.createImage("/mbounce.png");
        } catch (Exception e) {
        }
    }

    public static void freeDifficultyImages() {
    }

    public static void loadLevelIntro() {
    }

    public static void loadGameImages() {
    }

    /**
     * Shows whatever backgroundImage currently holds, centred at y 70 on white, above the text.
     */
    public static void drawLoadingScreen(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, screenWidth / 2, 70,
            g.TOP | g.HCENTER);
        g.setColor(0, 0, 0);
        g.drawString("Loading ....", screenWidth / 2, 105,
            g.TOP | g.HCENTER);
    }

    /**
     * Moves a marker along a 140-pixel magenta track at (25, 7). Each progress step spans
     * 140/(total+1) pixels, and speed counting down from 150 to 0 slides the marker across one
     * step. For example, total 9, progress 3 and speed 75 give 420/10 + 10500/10/150 = 42 + 7 =
     * 49, so the marker is at x 74.
     */
    public static void drawProgressBar(Graphics g, int progress,
            int total, int speed) {
        // Reaching the last step (total-1) sets progressDone. After that, the marker is hidden
        // only when progress is 0, until selectCharacterImages clears the flag.
        if (progress == total - 1) {
            progressDone = true;
        }

        g.setColor(255, 0, 255);
        g.fillRect(25, 7, 140, 2);

        int barWidth = (140 * progress) / (total + 1)
            + (140 * (150 - speed)) / (total + 1) / 150;

        if (!progressDone || progress != 0) {
            g.drawImage(pointImage, 25 + barWidth, 5, g.TOP | g.LEFT);
        }
    }

    /**
     * The font strip holds ten equal glyph cells side by side, one per digit 0–9, each width/10
     * pixels wide.
     */
    public static void drawDigit(Graphics g, int x, int y, int digit) {
        drawImageFrame(g, fontImage, x, y, fontImage.getWidth() / 10,
            fontImage.getHeight(), digit);
    }

    /**
     * Five digits at 5-pixel steps from x 59, from ten-thousands down to units. Only the last five
     * digits appear: 1234 shows 01234 and 123456 shows 23456.
     */
    public static void drawTopScore(Graphics g, int score) {
        g.drawImage(scoreBarImage, 30, 19, g.TOP | g.LEFT);
        drawImageFrame(g, fontImage, 59, 21, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 10000 % 10);
        drawImageFrame(g, fontImage, 64, 21, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 1000 % 10);
        drawImageFrame(g, fontImage, 69, 21, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 100 % 10);
        drawImageFrame(g, fontImage, 74, 21, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 10 % 10);
        drawImageFrame(g, fontImage, 79, 21, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 1 % 10);
    }

    /**
     * Same five-digit layout as drawTopScore, moved to the score bar at (60, 150) with digits from
     * x 89.
     */
    public static void drawBottomScore(Graphics g, int score) {
        g.drawImage(scoreBarImage, 60, 150, g.TOP | g.LEFT);
        drawImageFrame(g, fontImage, 89, 152, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 10000 % 10);
        drawImageFrame(g, fontImage, 94, 152, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 1000 % 10);
        drawImageFrame(g, fontImage, 99, 152, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 100 % 10);
        drawImageFrame(g, fontImage, 104, 152, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 10 % 10);
        drawImageFrame(g, fontImage, 109, 152, fontImage.getWidth() / 10,
            fontImage.getHeight(), score / 1 % 10);
    }

    /**
     * The animFrame parameter shadows the static field, so this leaves the win/lose counter alone.
     * Frames 0–3 give offsets 4, 2, 0 and -2, and x = 88 - offset*11/2 - offset gives 62, 75, 88
     * and 101, sliding the arrow right. Any other frame stays at x 88.
     */
    public static void drawDirectionArrow(Graphics g, int direction,
            int animFrame) {
        int offset = 0;
        if (animFrame == 0) {
            offset = 4;
        } else if (animFrame == 1) {
            offset = 2;
        } else if (animFrame == 2) {
            offset = 0;
        } else if (animFrame == 3) {
            offset = -2;
        }

        // Directions 0–3 map to strip cells 3, 0, 1 and 2; any other direction draws nothing.
        if (direction == 0) {
            drawImageFrame(g, dirImage1,
                screenWidth / 2 - (offset * 11) / 2 - offset,
                40, 11, 11, 3);
        } else if (direction == 1) {
            drawImageFrame(g, dirImage1,
                screenWidth / 2 - (offset * 11) / 2 - offset,
                40, 11, 11, 0);
        } else if (direction == 2) {
            drawImageFrame(g, dirImage1,
                screenWidth / 2 - (offset * 11) / 2 - offset,
                40, 11, 11, 1);
        } else if (direction == 3) {
            drawImageFrame(g, dirImage1,
                screenWidth / 2 - (offset * 11) / 2 - offset,
                40, 11, 11, 2);
        }
    }

    /**
     * Uses the same offsets and x positions as drawDirectionArrow, but draws the whole mask image
     * rather than one cell.
     */
    public static void drawMask(Graphics g, int animFrame) {
        int offset = 0;
        if (animFrame == 0) {
            offset = 4;
        } else if (animFrame == 1) {
            offset = 2;
        } else if (animFrame == 2) {
            offset = 0;
        } else if (animFrame == 3) {
            offset = -2;
        }

        // The same slide as the arrow keeps the mask over it.
        g.drawImage(maskImage,
            screenWidth / 2 - (offset * 11) / 2 - offset,
            40, g.TOP | g.LEFT);
    }

    /**
     * Only directions 2 and 1 draw anything, using 17×17 cells 0 and 1 at (80, 104); other values
     * leave the screen as it is.
     */
    public static void drawDirectionHint(Graphics g, int direction) {
        if (direction == 2) {
            drawImageFrame(g, dirImage2, screenWidth / 2 - 8,
                screenHeight / 2, 17, 17, 0);
        } else if (direction == 1) {
            drawImageFrame(g, dirImage2, screenWidth / 2 - 8,
                screenHeight / 2, 17, 17, 1);
        }
    }

    /**
     * The two background copies stay one screen width apart, so they always touch. For example,
     * scrollX 20 places them at -68 and 108. scrollY moves both from base y 65.
     */
    public static void drawScrollBackground(Graphics g, int scrollX,
            int scrollY, int unused) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        fillGradientBands(21, 25, 86, 61, 132, 222, 0, 0,
            screenWidth, screenHeight / 2, 8, g);
        fillGradientBands(61, 132, 222, 130, 203, 238, 0, screenHeight / 2,
            screenWidth, screenHeight / 2, 8, g);

        // drawImageFrame does not change the colour, so this white is still active for the fill
        // below the images.
        g.setColor(255, 255, 255);

        drawImageFrame(g, backgroundImage,
            scrollX - screenWidth / 2,
            (screenHeight * 5) / 16 + scrollY,
            screenWidth, (3 * screenHeight) / 4, 0);
        drawImageFrame(g, backgroundImage,
            scrollX + screenWidth / 2,
            (screenHeight * 5) / 16 + scrollY,
            screenWidth, (3 * screenHeight) / 4, 0);

        // Fills everything from 156+scrollY downward with white; the rectangle extends past the
        // screen bottom and is clipped.
        g.fillRect(0, (3 * screenHeight) / 4 + scrollY,
            screenWidth, screenHeight);
        // The bar image is drawn last, so it sits over the backdrop at the top-left corner.
        g.drawImage(barImage, 0, 0, g.TOP | g.LEFT);
    }

    /**
     * Draws only the right soft-key label, the same cell as in drawBottomButtons.
     */
    public static void drawRightButton(Graphics g) {
        drawImageFrame(g, buttonImage, screenWidth - 36,
            screenHeight - 9, 36, 9, 1);
    }

    /**
     * Positive direction uses leftImage cell 2-direction, shifted 26 pixels right (direction 1
     * gives cell 1, direction 2 gives cell 0). Negative direction uses rightImage cell
     * -direction-1 (-1 gives cell 0, -2 gives cell 1). Zero draws the plain body cell. The spray
     * sits at x+30-2*direction, so direction 2 places it at x+26 and -2 at x+34.
     */
    public static void drawEffectSprite(Graphics g, int imageX,
            int imageY, int direction) {
        if (direction > 0) {
            drawImageFrame(g, leftImage, imageX + 26, imageY,
                52, 46, 1 - direction + 1);
            drawImageFrame(g, effectImage,
                imageX + 30 - direction * 2, imageY + 30, 17, 15, effectFrame);
        } else if (direction < 0) {
            drawImageFrame(g, rightImage, imageX, imageY,
                52, 46, 0 - direction - 1);
            drawImageFrame(g, effectImage,
                imageX + 30 - direction * 2, imageY + 30, 17, 15, effectFrame);
        } else {
            drawImageFrame(g, currentBodyImage, imageX, imageY, 52, 46, 0);
        }

        // effectFrame toggles on every call, including direction 0 when no spray is drawn.
        effectFrame = (effectFrame + 1) % 2;
    }

    /**
     * Cell size follows selectedCharacter: 49×39 for 2, 56×50 for 1, and 43×57 for any other
     * value. These must match the jumpImage strip that selectCharacterImages chose. Modes 0–3 map
     * to cells 0, 1, 3 and 2, any other mode to cell 0, and the sprite is raised by
     * frameOffset*3/2 (10 raises it 15 pixels).
     */
    public static void drawCharacterSprite(Graphics g, int imageX,
            int imageY, int frameOffset, int mode) {
        if (selectedCharacter == 2) {
            if (mode == 3) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 49, 39, 2);
            } else if (mode == 2) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 49, 39, 3);
            } else if (mode == 1) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 49, 39, 1);
            } else if (mode == 0) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 49, 39, 0);
            } else {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 49, 39, 0);
            }
        } else if (selectedCharacter == 1) {
            if (mode == 3) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 56, 50, 2);
            } else if (mode == 2) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 56, 50, 3);
            } else if (mode == 1) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 56, 50, 1);
            } else if (mode == 0) {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 56, 50, 0);
            } else {
                drawImageFrame(g, jumpImage, imageX,
                    imageY - (frameOffset * 3) / 2, 56, 50, 0);
            }
        } else if (mode == 3) {
            drawImageFrame(g, jumpImage, imageX,
                imageY - (frameOffset * 3) / 2, 43, 57, 2);
        } else if (mode == 2) {
            drawImageFrame(g, jumpImage, imageX,
                imageY - (frameOffset * 3) / 2, 43, 57, 3);
        } else if (mode == 1) {
            drawImageFrame(g, jumpImage, imageX,
                imageY - (frameOffset * 3) / 2, 43, 57, 1);
        } else if (mode == 0) {
            drawImageFrame(g, jumpImage, imageX,
                imageY - (frameOffset * 3) / 2, 43, 57, 0);
        } else {
            drawImageFrame(g, jumpImage, imageX,
                imageY - (frameOffset * 3) / 2, 43, 57, 0);
        }
    }

    /**
     * Mode 0 moves leftImage cell 0 right by 10 and up by 5 per animFrame; mode 1 moves rightImage
     * cell 1 left by the same amounts. For example, frame 3 gives 30 pixels sideways and 15 up.
     * Other modes draw nothing.
     */
    public static void drawFall(Graphics g, int imageX,
            int imageY, int animFrame, int mode) {
        if (mode == 0) {
            drawImageFrame(g, leftImage, imageX + 10 * animFrame,
                imageY - 5 * animFrame, 52, 46, 0);
        } else if (mode == 1) {
            drawImageFrame(g, rightImage, imageX - 10 * animFrame,
                imageY - 5 * animFrame, 52, 46, 1);
        }
    }

    public static void drawCrash(Graphics g, int imageX, int imageY) {
        g.drawImage(downImage, imageX, imageY, g.TOP | g.LEFT);
    }

    public static void drawTree(Graphics g, int screenX, int screenY,
            int animFrame) {
        // Bands are 208/15 = 13 pixels tall, and the cell is the band below the screen middle,
        // clamped to 0–4. For example, screenY 150 gives 46/13 = 3. Division truncates toward
        // zero, so y from 92 to 116 and everything above gives 0.
        int frameIndex = screenHeight / 15;
        frameIndex = (screenY - screenHeight / 2) / frameIndex;
        if (frameIndex < 0) {
            frameIndex = 0;
        } else if (frameIndex > 4) {
            frameIndex = 4;
        }

        // The 24×34 cell is centred horizontally on screenX, and animFrame moves it down.
        drawImageFrame(g, treeImage, screenX - 12,
            screenY + animFrame, 24, 34, frameIndex);
    }

    public static void drawSkiJumper(Graphics g, int screenX,
            int screenY, int animFrame) {
        // Uses 10-pixel bands below the screen middle, clamped to 0–4; for example, screenY 130
        // gives cell 2.
        int frameIndex = (screenY - screenHeight / 2) / 10;
        if (frameIndex < 0) {
            frameIndex = 0;
        } else if (frameIndex > 4) {
            frameIndex = 4;
        }

        // The strip is split into five equal cells, and the cell is centred on (screenX,
        // screenY+animFrame).
        drawImageFrame(g, skiJumpImage,
            screenX - skiJumpImage.getWidth() / 5 / 2,
            screenY + animFrame - skiJumpImage.getHeight() / 2,
            skiJumpImage.getWidth() / 5, skiJumpImage.getHeight(), frameIndex);
    }

    // Draws one frame of a horizontal sprite strip by clipping
    private static void drawImageFrame(Graphics g, Image image, int destX,
            int destY, int frameWidth, int frameHeight, int frameIndex) {
        // Only the destination cell is visible. The strip is shifted left by frameWidth*frameIndex
        // so that cell k lands there; for example, cell 3 of a 10-wide strip is drawn at destX-30.
        g.setClip(destX, destY, frameWidth, frameHeight);
        g.drawImage(image, destX - frameWidth * frameIndex, destY,
            g.TOP | g.LEFT);
        // Restoring the full-screen clip lets later plain drawImage and fillRect calls draw
        // unclipped; any clip the caller had set is replaced.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Draws one frame of a vertical sprite strip by clipping
    private static void drawImageFrameVertical(Graphics g, Image image,
            int destX, int destY, int frameWidth, int frameHeight,
            int frameIndex) {
        g.setClip(destX, destY, frameWidth, frameHeight);
        // The strip is shifted up by frameHeight*frameIndex; for example, cell 1 of a 25-high
        // strip is drawn 25 pixels higher.
        g.drawImage(image, destX, destY - frameHeight * frameIndex,
            g.TOP | g.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Paints height/stepCount horizontal bands, each stepCount pixels tall, stepping each colour
     * channel by (end-start)/stepCount per band and clamping at the end colour. A stepCount of 0
     * throws ArithmeticException at the first division.
     */
    public static void fillGradientBands(int startR, int startG, int startB,
            int endR, int endG, int endB, int destX, int destY, int width,
            int height, int stepCount, Graphics g) {
        int deltaR = endR - startR;
        int deltaG = endG - startG;
        int deltaB = endB - startB;
        int dirR = 1;
        int dirG = 1;
        int dirB = 1;

        // Integer division truncates, so a channel difference smaller than stepCount becomes 0 and
        // that channel stays flat. For example, a difference of 5 over 8 steps gives 0.
        deltaR /= stepCount;
        deltaG /= stepCount;
        deltaB /= stepCount;

        // The sign is kept so the clamp below knows whether the end value is a ceiling or a floor.
        if (deltaR < 0) {
            dirR = -1;
        }
        if (deltaG < 0) {
            dirG = -1;
        }
        if (deltaB < 0) {
            dirB = -1;
        }

        // Rows beyond a whole number of bands (height%stepCount) are left unpainted. The 104-pixel
        // halves used here divide evenly by 8.
        for (int i = 0; i < height / stepCount; i++) {
            int r = startR + deltaR * i;
            int gr = startG + deltaG * i;
            int b = startB + deltaB * i;

            // The clamp holds each channel at its end value once reached. In the top sky, red
            // steps by 40/8 = 5 from 21 and would reach 66 at band 9, but it is held at 61; green
            // steps by 13 and is held at 132 from band 9 on.
            if (dirR == 1) {
                if (r > endR) {
                    r = endR;
                }
            } else if (r < endR) {
                r = endR;
            }

            if (dirG == 1) {
                if (gr > endG) {
                    gr = endG;
                }
            } else if (gr < endG) {
                gr = endG;
            }

            if (dirB == 1) {
                if (b > endB) {
                    b = endB;
                }
            } else if (b < endB) {
                b = endB;
            }

            g.setColor(r, gr, b);
            g.fillRect(destX, destY + i * stepCount, width, stepCount);
        }
    }
}
