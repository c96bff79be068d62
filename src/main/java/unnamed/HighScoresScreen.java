/*
 * Shows a high-score table and, when the finished game's score qualifies, lets the player type a
 * six-character name for it. load reads the stored table, inserts the new score at its rank and
 * enters editing mode, which tableView marks as true. handleKey moves the cursor and steps
 * characters, pollInput repeats a step while an up or down key is held, and the right soft key
 * saves and switches to viewing mode. render draws both modes from the shared names and scores
 * arrays and the current selection.
 */
package unnamed;

public class HighScoresScreen implements Screen
{
	public ScreenManager navigator;
	public FileStore fileStore;
	public TextFont font;
	public TextFont labelFont;

	/**
	 * Each row holds six name bytes; load's insertion assumes rows run from the highest score
	 * down.
	 */
	public byte[][] names = new byte[GameConfig.rowHeight][6];
	public int[] scores = new int[GameConfig.rowHeight];
	public boolean tableView;
	public byte selectedRow;
	public byte selectedCol;
	/**
	 * Both timers start at 500 and are reset on each new up or down press in handleKey.
	 */
	public Cooldown incrementTimer;
	public Cooldown decrementTimer;
	public boolean incrementing;
	public boolean decrementing;
	
	public Settings gameState;

	public HighScoresScreen(GameContext context, Settings game) 
	{
		navigator = context.scene;
		ResourceCache resources = context.level;
		fileStore = context.input;
		font = context.enemy;
		labelFont = context.player;		
		incrementTimer = new Cooldown(500);
		decrementTimer = new Cooldown(500);
		tableView = true;
		gameState = game;
	}

	/**
	 * Runs only in editing mode. The first step of a held key happens in handleKey, and these are
	 * the repeats, one each time the timer's advance reports true.
	 */
	public final void pollInput(int dt) 
	{
		if(tableView)
		{
			if(incrementing && incrementTimer.advance(dt))
			{
				names[selectedRow][selectedCol] = nextChar(names[selectedRow][selectedCol]);
			}
			if(decrementing && decrementTimer.advance(dt))
			{
				names[selectedRow][selectedCol] = previousChar(names[selectedRow][selectedCol]);
			}
		}
	}

	public final void render(ScreenGraphics g, boolean clear) 
	{
		// clearScreen fills with whatever colour is current, so the background colour is set
		// first.
		g.setColor(0x790000);
		g.clearScreen();
		
		int primColor;
		int labelColor;
		
		// Editing dims the table so the highlighted character stands out; viewing draws brighter
		// boxed text.
		if(tableView)
		{
			primColor = 0x505050;
			labelColor = 0x402020;
		}
		else
		{
			primColor = 0xc8c8c8;
			labelColor = 0x662328;
		}
				
		g.setFont(font);
		int lineY = GameConfig.pickupRadius;
		for(int i = 0; i < GameConfig.rowHeight; i++)
		{
			int charX = GameConfig.rowCount;
			for(int j = 0; j < 6; j++)
			{
				if (tableView)
				{					
					g.setColor(primColor);
					g.drawChar((char)names[i][j], charX, lineY);
				}
				else
				{
					ScreenManager2.drawBoxedChar(g, (char)names[i][j], charX, lineY, primColor, labelColor, font);
				}
				// Positions advance by each glyph's real width, so a column's x depends on the
				// characters before it; the cursor code below repeats this sum.
				charX += font.charWidth((char)names[i][j]);
			}
			String scoreStr = String.valueOf(scores[i]);
			if (tableView)
			{
				g.setColor(primColor);
				// Right-aligns the score, keeping the same rowCount margin from the right edge
				// that names keep from the left.
				g.drawString(scoreStr, g.getWidth() - GameConfig.rowCount - font.stringWidth(scoreStr), lineY);
			}
			else
			{
				ScreenManager2.drawBoxedText(g, scoreStr, g.getWidth() - GameConfig.rowCount - font.stringWidth(scoreStr), lineY, primColor, labelColor, font);
			}
			lineY += font.getHeight() + GameConfig.pickupSpeed;
		}
		if (tableView)
		{
			int selectedX = GameConfig.rowCount;
			for(int i = 0; i < selectedCol; i++)
			{
				selectedX += font.charWidth((char)names[selectedRow][i]);
			}	
			// Must match the loop's lineY for that row: pickupRadius plus one font height and
			// pickupSpeed per row above, so row 2 sits at pickupRadius + 2 × (height +
			// pickupSpeed).
			int selectedY = GameConfig.pickupRadius + (font.getHeight() + GameConfig.pickupSpeed)*selectedRow;
			g.setColor(0x600000);
			g.fillRect(selectedX, selectedY, font.charWidth((char)names[selectedRow][selectedCol]), font.getHeight());
			g.setColor(0xffffff);
			g.drawChar((char)names[selectedRow][selectedCol], selectedX, selectedY);
		}
		
		
		if(tableView)
			ScreenManager2.drawTextBottomRight(g, "Done", labelFont);
		else 
			ScreenManager2.drawTextBottomRight(g, "Back", labelFont);			
	}

	public final void load() 
	{
		loadScores(names, scores);
		// A score qualifies if it at least equals the lowest entry; ties rank above existing equal
		// scores because the search stops at the first row that is not greater.
		if (gameState.score >= scores[GameConfig.rowHeight - 1])
		{
			tableView = true;
			selectedCol = 0;
			selectedRow = 0;
			// Cannot run past the table, because the last row's score is known to be no greater.
			// Example: with a four-row table of 50000, 40000, 30000, 20000 and a score of 35000,
			// the loop stops at row 2.
			while (gameState.score < scores[selectedRow])
			{
				selectedRow++;
			}
			// Copies bottom first so that no row is overwritten before it has been copied down;
			// the last row falls off. In the example, 30000 moves to row 3 and 20000 is dropped.
			for (int i = GameConfig.rowHeight - 2; i >= selectedRow; i--)
			{
				scores[i + 1] = scores[i];
				for(int j = 0; j < 6; j++)
				{
					names[i + 1][j] = names[i][j];
				}
			}
			for(int j = 0; j < 6; j++)
			{
				names[selectedRow][j] = ' ';
			}
			scores[selectedRow] = gameState.score;
		}
		else
		{
			tableView = false;
		}
		
		// Zeroes the game score so a later load does not insert the same result again.
		gameState.score = 0;
		incrementing = false;
		decrementing = false;
	}

	public final void unload() 
	{
	}

	public final void handleKey(int keyCode)
	{
		if(tableView)
		{
			if (keyCode == KeyMap.keyNum4 || keyCode == KeyMap.keyLeft) 
			{
				// selectedCol is a byte, so stepping below 0 gives -1, which the check pulls back
				// to 0.
				selectedCol--;
				if(selectedCol < 0)
					selectedCol = 0;
			}
			else if (keyCode == KeyMap.keyNum6 || keyCode == KeyMap.keyRight) 
			{
				selectedCol++;
				if(selectedCol == GameConfig.columnCount)
					selectedCol = (byte)(GameConfig.columnCount - 1);
			}
			else if (keyCode == KeyMap.keyNum2 || keyCode == KeyMap.keyUp) 
			{
				// The first step is immediate; the timer restarts and the flag lets pollInput
				// repeat the step while the key stays down.
				names[selectedRow][selectedCol] = nextChar(names[selectedRow][selectedCol]);
				incrementTimer.reset();
				incrementing = true;
			}
			else if (keyCode == KeyMap.keyNum8 || keyCode == KeyMap.keyDown) 
			{
				names[selectedRow][selectedCol] = previousChar(names[selectedRow][selectedCol]);
				decrementTimer.reset();
				decrementing = true;
			}			
			else if (keyCode == KeyMap.keyRightSoft)
			{
				// Saves the edited table and switches to viewing mode, where a second right soft
				// press leaves the screen.
				saveScores(names, scores);
				tableView = false;
			}
		}
		else
		{		
			if (keyCode == KeyMap.keyRightSoft) 
			{
				navigator.switchScreen(ScreenManager2.HIGHSCORES_FILE);
			}
		}
	}

	/**
	 * Release codes 0 and 1 end the increment and decrement repeats; any other code changes
	 * nothing.
	 */
	public final void handleKeyRelease(int keyCode) 
	{
		switch (keyCode)
		{
			case 0:
				incrementing = false;
				break;
			case 1:
				decrementing = false;
				break;
		}
	}

	/**
	 * Clears the held-key flags so a repeat does not carry over when the screen is shown again.
	 */
	public final void show() 
	{
		incrementing = false;
		decrementing = false;
	}

	public final void hide() 
	{
	}	

	private final void loadScores(byte[][] names, int[] scores) 
	{
		DataReader stream = fileStore.read(ScreenManager2.HIGHSCORES_PATH);

		// Without stored data, only rows 0 to 3 are filled; any further rows keep whatever the
		// arrays already held.
		if (stream == null)
		{
			// default high scores if nothing was read from file
			names[0][0] = 'V';
			names[0][1] = 'i';
			names[0][2] = 'o';
			names[0][3] = 'l';
			names[0][4] = 'e';
			names[0][5] = 't';
			scores[0] = 50000;
			names[1][0] = 'D';
			names[1][1] = 'a';
			names[1][2] = 's';
			names[1][3] = 'h';
			names[1][4] = ' ';
			names[1][5] = ' ';
			scores[1] = 40000;
			names[2][0] = 'J';
			names[2][1] = 'a';
			names[2][2] = 'c';
			names[2][3] = 'k';
			names[2][4] = ' ';
			names[2][5] = ' ';
			scores[2] = 30000;
			names[3][0] = 'B';
			names[3][1] = 'o';
			names[3][2] = 'b';
			names[3][3] = ' ';
			names[3][4] = ' ';
			names[3][5] = ' ';
			scores[3] = 20000;
		} 
		else
		{
			// Each row is read as name bytes followed by an int score, the same order saveScores
			// writes.
			for(int i = 0; i < GameConfig.rowHeight; i++)
			{
				for(int j = 0; j < GameConfig.columnCount; j++)
				{
					names[i][j] = stream.readByte();
				}
				scores[i] = stream.readInt();
			}
		}
	}

	/**
	 * Writes each row as six name bytes then its int score, and returns whether the file store
	 * accepted the write.
	 */
	private final boolean saveScores(byte[][] names, int[] scores) 
	{
		DataWriter stream = new DataWriter();

		for(int i = 0; i < GameConfig.rowHeight; i++)
		{
			for(int j = 0; j < 6; j++)
			{
				stream.writeByte(names[i][j]);
			}
			stream.writeInt(scores[i]);
		}
		
		boolean success = fileStore.write("/highscores.dat", stream);
		stream = null;
		return success;
	}
	
	/**
	 * Steps backwards through the cycle A–Z, a–z, 0–9, space: A goes to space, space to 9, 0 to z,
	 * a to Z, and any character outside the cycle also goes to Z.
	 */
	private final byte previousChar(byte ch)
	{
		if((ch > 'A' && ch <= 'Z') || (ch > '0' && ch <= '9') || (ch > 'a' && ch <= 'z'))
			return (byte)(ch - 1);
		else if(ch == 'A')
			return (byte)' ';
		else if(ch == ' ')
			return (byte)'9';
		else if(ch == '0')
			return (byte)'z';
		else
			return (byte)'Z';
			
	}
	
	/**
	 * Steps forwards through the same cycle: Z goes to a, z to 0, 9 to space, and space or any
	 * other character goes to A.
	 */
	private final byte nextChar(byte ch)
	{
		if((ch >= 'A' && ch < 'Z') || (ch >= '0' && ch < '9') || (ch >= 'a' && ch < 'z'))
			return (byte)(ch + 1);
		else if(ch == 'Z')
			return (byte)'a';
		else if(ch == 'z')
			return (byte)'0';
		else if(ch == '9')
			return (byte)' ';
		else
			return (byte)'A';
	}
}
