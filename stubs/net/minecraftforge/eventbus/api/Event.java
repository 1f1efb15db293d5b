// Stand-in for Minecraft/Forge's net.minecraftforge.eventbus.api.Event: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCanceled() {
        return canceled;
    }

    // As in Forge, only an event marked @Cancelable (or a subclass of one) may be canceled.
    public void setCanceled(boolean cancel) {
        if (!getClass().isAnnotationPresent(Cancelable.class)) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getName());
        }
        this.canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        this.result = value;
    }
}
