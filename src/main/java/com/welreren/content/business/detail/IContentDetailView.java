package com.welreren.content.business.detail;

import java.util.List;

/**
 * A content detail page.
 */
public interface IContentDetailView {
    void showDetail(List<IContentDetailItem> items);
}
