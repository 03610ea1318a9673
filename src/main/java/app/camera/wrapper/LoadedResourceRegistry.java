/*
 * computeIfAbsent returns the list that ParserResourcesLoader's entry already holds or registers a
 * new one, so both sides share one list object; a copy-on-write list lets one thread iterate it
 * while another adds.
 */
package app.camera.wrapper;

import com.talreren.cvr.resource_loader.ParserResourcesLoader;
import com.talreren.cvr.resource_loader.ResourceLoaderWrapper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The parser specifications appended to the engine, by name without ".data": the same list that
 * the router's parser-resource loader keeps, so a spec is appended once whichever loads it first.
 */
public final class LoadedResourceRegistry {
    public static final CopyOnWriteArrayList<String> loadedNames = ResourceLoaderWrapper.loadedByClass
            .computeIfAbsent(ParserResourcesLoader.class.getName(), name -> new CopyOnWriteArrayList<>());

    private LoadedResourceRegistry() {
    }
}
