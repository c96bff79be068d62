/*
 * Keeps a fixed pool of three power-ups and updates and draws every one of them each frame. Event
 * 16 from a Barrel spawns one, and event 3 resets the whole pool. After clear empties the slots,
 * update, draw and the event handlers must not be called again.
 */
package unnamed;

public class PowerUpManager implements Updatable{
    public PowerUp[] powerUps;

    public PowerUpManager(ResourceCache loader, EventDispatcher eventSink,
            Player player, int groundY){
        powerUps = new PowerUp[3];
        for (int i = 0; i < powerUps.length; i++){
            powerUps[i] = new PowerUp(loader, eventSink, player, groundY);
        }
    }

    public final void update(int delta){
        for (int i = 0; i < powerUps.length; i++){
            powerUps[i].update(delta);
        }
    }

    public final void draw(ScreenGraphics screen){
        for (int i = 0; i < powerUps.length; i++){
            powerUps[i].draw(screen);
        }
    }

    public final void onEvent(int event, int data, Object src){
        switch (event){
            case 16:
                Barrel barrel = (Barrel) src;
                // The spawn point is the barrel's horizontal centre at its bottom edge, in
                // fixed-point.
                int x = FixedMath.add(barrel.getX(),
                        FixedMath.fromInt(barrel.getImage().getWidth()/2));
                int y = FixedMath.add(barrel.getY(),
                        FixedMath.fromInt(barrel.getImage().getHeight()));
                // The first inactive slot takes the barrel's row as its type. If all three slots
                // are active, the drop is skipped.
                for (int i = 0; i < powerUps.length; i++){
                    if (!powerUps[i].isActive()){
                        powerUps[i].setType(barrel.getRow());
                        powerUps[i].spawn(x,y);
                        break;
                    }
                }
                break;
            case 3:
                resetAll();
                break;
        }
    }

    private final void resetAll(){
        for (int i = 0; i < powerUps.length; i++){
            powerUps[i].reset();
        }
    }

    public final void clear() {
        for (int i = 0; i < 3; i++) {
            powerUps[i] = null;
        }
    }

}
