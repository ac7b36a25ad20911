/*
 * Moves the hero on a tile grid from held keys and reacts to entities it touches or faces.
 * readInput is the per-frame path: the move helpers ask tryMove whether a step is open, then the
 * tile is recomputed, the entities list is scanned, and the first entity that reacts is queued or
 * triggered. x and y are the centre pixel, tileX and tileY the tile holding it; facing 0 is down,
 * 1 left, 2 up and 3 right. speed and step are set only in updateLogic.
 */
package unnamed;

import cn.com.garrevel.GameCanvas;

public final class Player extends Entity
{
  public NodeList entities = new NodeList();

  public final void updateLogic()
  {
    // speed is one tile width per straight move; step is the per-axis amount for a diagonal, about
    // speed over root two, rounded up. Example: tile width 16 gives 128 after halving 16 squared;
    // if sqrt gives 11, 11 squared doubled is 242, not 256, so step becomes 12.
    this.started = true;
    this.speed = TileMap.tileWidth;
    this.step = ImageUtil.sqrt(this.speed * this.speed >> 1);
    if (this.step * this.step << 1 != this.speed * this.speed)
      this.step += 1;
    super.setSize(GameData.viewWidth, GameData.viewHeight);
    this.facing = GameData.initialFacing;
    this.variant = GameData.defaultVariant;
    if (this.anim == null)
    {
      // Uses the first active hero, or index 0 if none is active; a negative animationIndex leaves
      // anim null.
      int i = 0;

      for (int j = 0; j < GameData.heroActive.length; j++)
        if (GameData.heroActive[j])
        {
          i = j;
          break;
        }
      if (GameData.heroes[i].animationIndex >= 0)
      {
        this.anim = new MenuAnimation(GameData2.animations[GameData.heroes[i].animationIndex]);
        if (this.facing == 1)
          this.variant = 0;
        if (this.facing == 3)
          this.variant = 1;
        // Bit 0 of the state is the variant and bit 1 whether the hero moved, so a moving
        // right-facing hero uses state 3.
        this.anim.setState(this.variant | this.moved << 1);
        this.anim.setPosition(this.x, this.y);
      }
    }
    else
    {
      this.anim.setPosition(this.x, this.y);
    }
    this.initialized = true;
  }

  /**
   * Returns false when moves are switched off or the next tile in dir is not walkable or set in
   * the row-first collision grid. Otherwise it returns true, first sliding the hero round a
   * blocked corner by testing the tiles under each half of the hero on the other axis.
   */
  private boolean tryMove(int dir)
  {
    int col = this.tileX + (dir == 3 ? 1 : dir == 1 ? -1 : 0);
    int row = this.tileY + (dir == 0 ? 1 : dir == 2 ? -1 : 0);

    if (!GameData.moveAllowed)
      return false;
    if (!isWalkable(col, row))
      return false;
    LevelMap level;
    if ((level = GameSettings.level).collision[row][col] != 0)
      return false;
    if ((dir == 0) || (dir == 2))
    {
      int side;
      // A blocked column under the left half moves x to the centre of the next column right.
      // Example: tile width 16, x 20 gives column 0, so x becomes 24.
      if ((isWalkable(side = (this.x - TileMap.tileWidth / 2) / TileMap.tileWidth, row)) && (level.collision[row][side] != 0))
      {
        this.x = (TileMap.tileWidth + side * TileMap.tileWidth + TileMap.tileWidth / 2);
        return true;
      }
      // col is reused here for the column under the right half. x moves to the centre of the
      // column left of it.
      if ((isWalkable(col = (this.x + TileMap.tileWidth / 2) / TileMap.tileWidth, row)) && (level.collision[row][col] != 0))
      {
        this.x = (col * TileMap.tileWidth - TileMap.tileWidth / 2);
        return true;
      }
    }
    if ((dir == 1) || (dir == 3))
    {
      // For horizontal moves a blocked row under the top half moves y to the centre of the row
      // below it, and a blocked row under the bottom half to the centre of the row above.
      int side = (this.y - TileMap.tileHeight / 2) / TileMap.tileHeight;
      if ((isWalkable(col, side)) && (level.collision[side][col] != 0))
      {
        this.y = (TileMap.tileHeight + side * TileMap.tileHeight + TileMap.tileHeight / 2);
        return true;
      }
      if ((isWalkable(col, side = (this.y + TileMap.tileHeight / 2) / TileMap.tileHeight)) && (level.collision[side][col] != 0))
      {
        this.y = (side * TileMap.tileHeight - TileMap.tileHeight / 2);
        return true;
      }
    }
    return true;
  }

  public final void setSize(int width, int height)
  {
    super.setSize(width, height);
  }

  private void alignX()
  {
    int center;
    if ((center = this.tileX * TileMap.tileWidth + (TileMap.tileWidth >> 1)) > this.x)
      this.x = (this.x + this.speed < center ? this.x + this.speed : center);
    if (center < this.x)
      this.x = (this.x - this.speed > center ? this.x - this.speed : center);
  }

  private void alignY()
  {
    int center;
    if ((center = this.tileY * TileMap.tileHeight + (TileMap.tileHeight >> 1)) > this.y)
      this.y = (this.y + this.speed < center ? this.y + this.speed : center);
    if (center < this.y)
      this.y = (this.y - this.speed > center ? this.y - this.speed : center);
  }

  /**
   * A blocked move recentres the hero on its tile along that axis instead; moved is set either
   * way.
   */
  private void moveDown(int speed)
  {
    this.facing = 0;
    if (tryMove(0))
      this.y += speed;
    else
      alignY();
    this.moved = 1;
  }

  private void moveLeft(int speed)
  {
    this.facing = 1;
    if (tryMove(1))
      this.x -= speed;
    else
      alignX();
    this.moved = 1;
  }

  private void moveUp(int speed)
  {
    this.facing = 2;
    if (tryMove(2))
      this.y -= speed;
    else
      alignY();
    this.moved = 1;
  }

  private void moveRight(int speed)
  {
    this.facing = 3;
    if (tryMove(3))
      this.x += speed;
    else
      alignX();
    this.moved = 1;
  }

  /**
   * Runs only while active; applies the turn and sets moved when canTurn allows it, otherwise
   * cancels it, and in both cases turns off GameData.inputEnabled.
   */
  public final void handleTurn()
  {
    if (active)
    {
      prepareTurn();
      if (canTurn())
      {
        applyTurn();
        moved = 1;
      }
      else
      {
        cancelTurn();
      }
      GameData.inputEnabled = false;
    }
  }

  public final void readInput()
  {
    if ((GameData.inputEnabled) && (!isBusy()) && (!GameData.dialogOpen) && (this.target != this))
    {
      this.moved = 0;
      // The chain takes the first match: four single masks for diagonals, then pairs of straight
      // masks, then one straight mask at full speed. Diagonals move by step on each axis, vertical
      // first.
      if (Keys.isHeld(2))
      {
        moveUp(this.step);
        moveLeft(this.step);
      }
      else if (Keys.isHeld(8))
      {
        moveUp(this.step);
        moveRight(this.step);
      }
      else if (Keys.isHeld(128))
      {
        moveDown(this.step);
        moveLeft(this.step);
      }
      else if (Keys.isHeld(512))
      {
        moveDown(this.step);
        moveRight(this.step);
      }
      else if ((Keys.isHeld(4112)) && (Keys.isHeld(1028)))
      {
        moveUp(this.step);
        moveLeft(this.step);
      }
      else if ((Keys.isHeld(8256)) && (Keys.isHeld(1028)))
      {
        moveUp(this.step);
        moveRight(this.step);
      }
      else if ((Keys.isHeld(4112)) && (Keys.isHeld(2304)))
      {
        moveDown(this.step);
        moveLeft(this.step);
      }
      else if ((Keys.isHeld(8256)) && (Keys.isHeld(2304)))
      {
        moveDown(this.step);
        moveRight(this.step);
      }
      else if (Keys.isHeld(2304))
        moveDown(this.speed);
      else if (Keys.isHeld(1028))
        moveUp(this.speed);
      else if (Keys.isHeld(4112))
        moveLeft(this.speed);
      else if (Keys.isHeld(8256))
        moveRight(this.speed);
      // Recomputed after the move so the contact checks below use the tile under the new centre.
      this.tileX = (this.x / TileMap.tileWidth);
      this.tileY = (this.y / TileMap.tileHeight);
      this.entities.rewind();
      int count = this.entities.size();
      // Each entity and the hero get a one-tile box around their centres; a set flag ends the
      // loop, so at most one entity reacts per call.
      for (int i = 0; i < count; i++)
      {
        Entity npc = (Entity)this.entities.next();
        boolean flag = false;
        int width = TileMap.tileWidth / 2;
        int height = TileMap.tileHeight / 2;
        int thisleft = this.x - width;
        int thistop = this.y - height;
        int thisright = this.x + width;
        int thisbottom = this.y + height;
        int npcleft = npc.x - width;
        int npctop = npc.y - height;
        int npcright = npc.x + width;
        int npcbottom = npc.y + height;
        // No overlap: only a kind 0 entity on the faced tile reacts, and only on a fresh press; it
        // is queued if its queue has room and triggered if started, not done and set to trigger.
        // Every branch needs a route longer than one entry.
        if ((thisleft >= npcright) || (thistop >= npcbottom) || (thisright <= npcleft) || (thisbottom <= npctop))
        {
          int tx = this.facing == 1 ? this.tileX - 1 : this.facing == 3 ? this.tileX + 1 : this.tileX;
          int ty = this.facing == 0 ? this.tileY + 1 : this.facing == 2 ? this.tileY - 1 : this.tileY;

          if ((tx == npc.tileX) && (ty == npc.tileY) && (npc.route.length > 1))
          {
            if (npc.kind == 0)
              flag = Keys.justPressed(49184);
            if (flag)
            {
              if (!npc.queue.isFull())
                npc.queue.add(npc);
              if ((npc.started) && (!npc.done) && (npc.triggers))
                npc.trigger();
            }
          }
        }
        else if ((!npc.hidden) && (!this.stats.blocked))
        {
          // push the player back out of a solid entity
          if ((this.facing == 2) && ((this.y - 1 - npc.y) * (this.y - 1 - npc.y) - (this.y - npc.y) * (this.y - npc.y) < 0))
          {
            // The test is negative when a one-pixel step along facing brings the hero nearer.
            // Example: facing up, y 40, entity y 30: 81 minus 100 is negative, so y becomes 30
            // plus the tile height.
            this.y = (npc.y + TileMap.tileHeight);
            GameData.moveAllowed = false;
          }
          if ((this.facing == 0) && ((this.y + 1 - npc.y) * (this.y + 1 - npc.y) - (this.y - npc.y) * (this.y - npc.y) < 0))
          {
            this.y = (npc.y - TileMap.tileHeight);
            GameData.moveAllowed = false;
          }
          if ((this.facing == 1) && ((this.x - 1 - npc.x) * (this.x - 1 - npc.x) - (this.x - npc.x) * (this.x - npc.x) < 0))
          {
            this.x = (npc.x + TileMap.tileWidth);
            GameData.moveAllowed = false;
          }
          if ((this.facing == 3) && ((this.x + 1 - npc.x) * (this.x + 1 - npc.x) - (this.x - npc.x) * (this.x - npc.x) < 0))
          {
            this.x = (npc.x - TileMap.tileWidth);
            GameData.moveAllowed = false;
          }
          // Kind 1 reacts only on the faced tile while the straight-move mask for the facing
          // direction is held; kind 2 reacts on any overlap. A reacting entity clears moved and is
          // queued and triggered as above.
          if (npc.route.length > 1)
          {
            int tx = this.facing == 1 ? this.tileX - 1 : this.facing == 3 ? this.tileX + 1 : this.tileX;
            int ty = this.facing == 0 ? this.tileY + 1 : this.facing == 2 ? this.tileY - 1 : this.tileY;
            switch (npc.kind)
            {
              case 1:
                if ((tx == npc.tileX) && (ty == npc.tileY))
                {
                  if ((this.facing == 0) && (Keys.isHeld(2304)))
                    flag = true;
                  if ((this.facing == 2) && (Keys.isHeld(1028)))
                    flag = true;
                  if ((this.facing == 1) && (Keys.isHeld(4112)))
                    flag = true;
                  if ((this.facing == 3) && (Keys.isHeld(8256)))
                    flag = true;
                }
                break;
              case 2:
                flag = true;
            }
            if (flag)
            {
              this.moved = 0;
              if (!npc.queue.isFull())
                npc.queue.add(npc);
              if ((npc.started) && (!npc.done) && (npc.triggers))
                npc.trigger();
            }
          }
        }
        else if ((this.tileX == npc.tileX) && (this.tileY == npc.tileY) && (npc.route.length > 1))
        {
          // Reached on overlap with a hidden entity or while the hero's stats are blocked: an
          // entity on the same tile reacts, kind 0 only on a fresh press, and is queued but never
          // triggered.
          switch (npc.kind)
          {
            case 0:
              flag = Keys.justPressed(49184);
              break;
            case 1:
              flag = true;
              break;
            case 2:
              flag = true;
          }
          if (flag)
          {
            this.moved = 0;
            if (!npc.queue.isFull())
              npc.queue.add(npc);
          }
        }
        if (flag) break;
      }
      if ((GameData.inputEnabled) && (Keys.justPressed(32768)))
      {
        // The casts require the current screen to be a GameSettings.
        if (((GameSettings)GameCanvas.getScreen()).returnScreen == null)
          System.out.println("null pause");
        else
          GameCanvas.setScreen(new SceneChange(((GameSettings)GameCanvas.getScreen()).returnScreen));
      }
    }
    // These resets run on every call, even when input was ignored; the entities list is replaced
    // by an empty one, so it must be filled again before the next call.
    GameData.moveAllowed = true;
    this.entities = new NodeList();
    if ((GameData.sceneBusy) || (GameData.dialogOpen))
      this.moved = 0;
  }

  /**
   * Each face method optionally turns the hero, then sets its target one tile away in that
   * direction if canMove allows.
   */
  public final void faceDown(boolean turn)
  {
    if (turn)
      this.facing = 0;
    if (canMove())
      this.targetY = (this.y + TileMap.tileHeight);
  }

  public final void faceLeft(boolean turn)
  {
    if (turn)
      this.facing = 1;
    if (canMove())
      this.targetX = (this.x - TileMap.tileWidth);
  }

  public final void faceUp(boolean turn)
  {
    if (turn)
      this.facing = 2;
    if (canMove())
      this.targetY = (this.y - TileMap.tileHeight);
  }

  public final void faceRight(boolean turn)
  {
    if (turn)
      this.facing = 3;
    if (canMove())
      this.targetX = (this.x + TileMap.tileWidth);
  }

  /**
   * Returns false for a hidden entity or when the one-tile boxes are apart; touching edges count
   * as overlap here, unlike in readInput. Otherwise it is true only if a corner on the side the
   * entity faces lies inside the hero's box; a facing outside 0 to 3 gives false.
   */
  public final boolean collidesWith(Entity entity)
  {
    if (entity.hidden)
      return false;
    int width = TileMap.tileWidth / 2;
    int height = TileMap.tileHeight / 2;
    int thisleft = this.x - width;
    int thistop = this.y - height;
    int thisright = this.x + width;
    int thisbottom = this.y + height;
    int entityleft = entity.x - width;
    int entitytop = entity.y - height;
    int entityright = entity.x + width;
    int entitybottom = entity.y + height;
    if ((thisleft > entityright) || (thistop > entitybottom) || (thisright < entityleft) || (thisbottom < entitytop))
      return false;
    if (entity.facing == 0)
    {
      if ((entityleft >= thisleft) && (entityleft < thisright) && (entitybottom >= thistop) && (entitybottom <= thisbottom))
        return true;
      if ((entityright > thisleft) && (entityright <= thisright) && (entitybottom >= thistop) && (entitybottom <= thisbottom))
        return true;
    }
    if (entity.facing == 1)
    {
      if ((entityleft >= thisleft) && (entityleft <= thisright) && (entitytop >= thistop) && (entitytop < thisbottom))
        return true;
      if ((entityleft >= thisleft) && (entityleft <= thisright) && (entitybottom > thistop) && (entitybottom <= thisbottom))
        return true;
    }
    if (entity.facing == 3)
    {
      if ((entityright >= thisleft) && (entityright <= thisright) && (entitytop >= thistop) && (entitytop < thisbottom))
        return true;
      if ((entityright >= thisleft) && (entityright <= thisright) && (entitybottom > thistop) && (entitybottom <= thisbottom))
        return true;
    }
    if (entity.facing == 2)
    {
      if ((entityleft >= thisleft) && (entityleft < thisright) && (entitytop >= thistop) && (entitytop <= thisbottom))
        return true;
      if ((entityright > thisleft) && (entityright <= thisright) && (entitytop >= thistop) && (entitytop <= thisbottom))
        return true;
    }
    return false;
  }
}
