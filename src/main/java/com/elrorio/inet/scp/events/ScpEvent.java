package com.elrorio.inet.scp.events;

import com.elrorio.inet.scp.Scp;
import com.elrorio.util.Checks;

/**
 * Superclass for all Scp events.
 */
public abstract class ScpEvent {

    private Scp source;

    protected ScpEvent(Scp source) {
        Checks.checkNotNull(source);

        this.source = source;
    }

    /**
     * Provides event source Scp.
     *
     * @return source Scp
     */
    public Scp getSource() {
        return source;
    }

    public abstract void accept(ScpEventListener listener);
}
