/*
 * Display contract that the repository list presenter drives: it receives loaded entity lists and
 * active filters, has its refresh indicator toggled around loads and syncs, and hears sign-in
 * outcomes. T limits the shown entities to IEntity subtypes, and the interface also carries
 * CalendarTypeMapper's methods.
 */
package app.repository;

import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;

import app.content.CalendarTypeMapper;

import java.util.List;

import loading.LoadingIndicator;

import v.n0_2;
import v.p0_2;

public interface RepositoryListView<T extends IEntity> extends CalendarTypeMapper {

    void showLoading();

    void setFilters(@p0_2 List<DocumentTypeFilterOptions> filters);

    void onSignInSuccess(@n0_2 RepositoryEntity entity);

    void onSignInError();

    void showEntities(@n0_2 List<T> entityList);

    void showDetails(@n0_2 LoadingIndicator details);

    void setRefreshing(boolean refreshing);

    int getItemCount();

}
