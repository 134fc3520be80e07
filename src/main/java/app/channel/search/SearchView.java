/*
 * Callbacks that the search presenter and its observers use to hand results to the screen: the
 * classify list, keyword records, paged channel detail or an error message.
 */
package app.channel.search;

import app.common.base.BaseView;

import com.dorvizo.wmylink.bean.ChannelClassify;
import com.dorvizo.wmylink.bean.ChannelDetail;
import com.dorvizo.wmylink.bean.ChannelRecords;

import java.util.List;

public interface SearchView extends BaseView {
    void showError(String message);
    void showClassify(List<ChannelClassify> data);
    void showRecords(List<ChannelRecords> data);
    void showChannelDetail(ChannelDetail channelDetail);
}
