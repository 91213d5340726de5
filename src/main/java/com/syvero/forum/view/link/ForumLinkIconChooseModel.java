/*
 * Fetches the list of suggested link icons from the forum API. getListIcon sends a GET with no
 * parameters to a host resolved through HttpDns. It parses the payload as a JSON list of
 * LinkIconBean while keeping the meta, then passes the pair to ForumModelUtil.toObservable and
 * returns the resulting observable.
 */
package com.syvero.forum.view.link;

import android.support.v4.util.Pair;

import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ForumLinkIconChooseModel {
    public static final String PATH_LINK_ICONS = "/user/getGroupLinkerIcons";

    public Observable<List<LinkIconBean>> getListIcon() {
        return PhenixRxWrapper.addGetStringRequest(getGroupDomin(), PATH_LINK_ICONS, null)
                .map(new Func1<Pair<PhenixMeta, Object>, Pair<PhenixMeta, List<LinkIconBean>>>() {
                    @Override
                    public Pair<PhenixMeta, List<LinkIconBean>> call(Pair<PhenixMeta, Object> data) {
                        // The payload object is converted to text and parsed into a list; the meta
                        // goes along so ForumModelUtil receives both.
                        List<LinkIconBean> iconBeans = JsonConversionUtil.fromJsonList(data.second.toString(), LinkIconBean.class);
                        return new Pair<PhenixMeta, List<LinkIconBean>>(data.first, iconBeans);
                    }
                })
                .flatMap(new Func1<Pair<PhenixMeta, List<LinkIconBean>>, Observable<List<LinkIconBean>>>() {
                    @Override
                    public Observable<List<LinkIconBean>> call(Pair<PhenixMeta, List<LinkIconBean>> data) {
                        return ForumModelUtil.toObservable(data);
                    }
                });
    }

    /**
     * Resolves the API host name through HttpDns and takes the first address as the request
     * domain.
     */
    private static String getGroupDomin() {
        return HttpDns.firstIp("api.forum.example");
    }

    /**
     * One entry of the icon list built by fromJsonList. The field names stay in their snake_case
     * form, and both time values are held as int.
     */
    static class LinkIconBean {
        private int create_time;
        private String icon;
        private int id;
        private int update_time;

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }
    }
}
