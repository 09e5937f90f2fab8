package com.oblarix.divinationandroid;

import bolts.Continuation;
import bolts.Task;

import com.oblarix.commonmodule.App;

import java.util.concurrent.Callable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Fetches the name site's pages in the background. Each task faults on a network or HTTP error.
 */
public class Network {
    /**
     * Links to a name's analysis start with this; NameResultFragment opens them itself.
     */
    static final String NAME_DETAIL_PREFIX = "https://we.xingyunyun.cn/xingming/xmfx/";

    static final Continuation<Document, String> TO_HTML = new Continuation<Document, String>() {
        @Override
        public String then(Task<Document> task) throws Exception {
            return task.getResult().html();
        }
    };

    /**
     * The analysis of the name made of the surname (first name) and the given name (last name).
     */
    public static Task<String> requestName(String firstName, String lastName) {
        return loadPage("analysis", "surname", firstName, "name", lastName).onSuccess(TO_HTML);
    }

    /**
     * Names for the surname and sex (0 none, 1 male, 2 female); faults when the page lists none.
     */
    public static Task<String> name(String firstName, int sex) {
        return loadPage("names", "surname", firstName, "sex", String.valueOf(sex)).onSuccess(new Continuation<Document, String>() {
            @Override
            public String then(Task<Document> task) throws Exception {
                Document document = task.getResult();
                if (document.select("a[href^=" + NAME_DETAIL_PREFIX + "]").isEmpty()) {
                    throw new Exception("No names for " + document.location());
                }
                return document.html();
            }
        });
    }

    /**
     * The match of two names, each with its sex label.
     */
    public static Task<String> match(String name1, String sex1, String name2, String sex2) {
        return loadPage("match", "name1", name1, "sex1", sex1, "name2", name2, "sex2", sex2).onSuccess(TO_HTML);
    }

    public static Task<Document> loadDocument(final String url) {
        return Task.callInBackground(new Callable<Document>() {
            @Override
            public Document call() throws Exception {
                return Jsoup.connect(url).get();
            }
        });
    }

    /**
     * A page of the name site, whose base URL is the name_site_url setting, with these query
     * keys and values.
     */
    static Task<Document> loadPage(final String page, final String... keyValues) {
        final String url = App.getInstance().getString(R.string.name_site_url) + page;
        return Task.callInBackground(new Callable<Document>() {
            @Override
            public Document call() throws Exception {
                return Jsoup.connect(url).data(keyValues).get();
            }
        });
    }
}
