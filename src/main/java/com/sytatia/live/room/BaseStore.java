package com.sytatia.live.room;

import com.sytatia.action.Action;
import com.sytatia.contract.EventConverter;
import com.sytatia.contract.ListConverter;
import com.sytatia.contract.NamedConverter;
import com.sytatia.dispatch.EventDispatcher;
import com.sytatia.event.CompositeStoreChangeEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.genseelive.RxBus;
import com.sytatia.genseelive.callback.Refreshable;

import java.util.List;

/**
 * Holds state for the actions of type T: registers with the EventDispatcher when made, runs each
 * action through the converter named for its type and posts the result on the RxBus (a composite
 * as its parts). Refresh unregisters it.
 */
public abstract class BaseStore<T extends Action> implements Refreshable {
    private List<EventConverter> converters;

    protected BaseStore() {
        EventDispatcher.getInstance().register(this);
    }

    protected abstract List<EventConverter> registerHandlers();

    @SuppressWarnings("unchecked")
    public void dispatch(Action action) {
        if (converters == null) {
            // read here, not in the constructor, so the subclass's fields are set first
            converters = registerHandlers();
        }
        String type = action.getType();
        for (EventConverter converter : converters) {
            boolean named = converter instanceof NamedConverter && type.equals(((NamedConverter) converter).getName());
            if (named || converter instanceof ListConverter && ((ListConverter) converter).getNames().contains(type)) {
                post(converter.convert(action));
                return;
            }
        }
    }

    private void post(StoreChangeEvent event) {
        if (event instanceof CompositeStoreChangeEvent) {
            for (StoreChangeEvent child : ((CompositeStoreChangeEvent) event).getEvents()) {
                post(child);
            }
        } else if (event != null) {
            RxBus.getInstance().post(event);
        }
    }

    @Override
    public void refresh() {
        EventDispatcher.getInstance().unregister(this);
    }
}
