/*
 * Integer identifiers that RssTaskFactory switches on; each value must stay unique.
 */
package com.quavitra.apps.radiotrek.rss.tasks;

public interface TaskTypes {
    int FETCH_RSS = 100;
    int FETCH_SCHEDULING = 200;

}
