/*
 * Keeps a server list of flagged file names and answers whether a given name is absent from it.
 * request reads a cached ResourceDomain from disk and sends its max_number, or "0" when nothing is
 * cached, as corruption_number. It stores the server's reply in domain, and isValid scans that
 * reply. One eagerly created instance holds this state, so isValid can only return false after a
 * request has delivered a list; until then every name counts as valid.
 */
package com.valneria.vkan.ui.activitys.home;

import com.valneria.vkan.business.html.rx.VkanConsumer;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class WebViewResourceManager {

    private static WebViewResourceManager manager = new WebViewResourceManager();

    class ResourceDomain {
        public String max_number;
        public List<CorruptionDomain> corruption_list;
    }

    public class CorruptionDomain {
        public String id;
        public String thinktank_id;
        public String file_name;
    }

    private ResourceDomain domain;

    private WebViewResourceManager() {
    }

    public static WebViewResourceManager getInstance() {
        return manager;
    }

    public void request() {
        FileUtils.readObjectAsync(ResourceDomain.class).map(new Function<ResourceDomain, String>() {
            @Override
            public String apply(@NonNull ResourceDomain o) throws Exception {
                // A missing cache is sent to the server as "0".
                return o == null ? "0" : o.max_number;
            }
        }).flatMap(new Function<String, ObservableSource<ResourceDomain>>() {
            @Override
            public ObservableSource<ResourceDomain> apply(@NonNull String number) {
                return RxUtil.requestData(RxUtil.createApi(WebResource.class).load(number));
            }
        }).subscribe(new VkanConsumer<ResourceDomain>() {
            @Override
            public void onNext(ResourceDomain resourceDomain) {
                // The stored reply is replaced whole; a request that never reaches onNext leaves
                // the previous reply in place.
                domain = resourceDomain;
            }
        });
    }

    public boolean isValid(String url) {
        // No reply, no list or an empty list all mean valid. Otherwise url must be non-null,
        // because equals is called on it, and it is compared exactly with each file_name; a name
        // found in the list returns false.
        if (domain != null && domain.corruption_list != null && domain.corruption_list.size() != 0) {
            for (CorruptionDomain corruptionDomain : domain.corruption_list) {
                if (url.equals(corruptionDomain.file_name)) {
                    return false;
                }
            }
        }
        return true;
    }

    interface WebResource {
        @GET("Api/DownLoad/CorruptionResourceList")
        Observable<ResultDomain<ResourceDomain>> load(@Query("corruption_number") String count);
    }

}
