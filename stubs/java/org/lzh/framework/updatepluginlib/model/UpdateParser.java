// Stand-in for UpdatePlugin (not served): turns the check response into an Update.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateParser {
    Update parse(String response) throws Exception;
}
