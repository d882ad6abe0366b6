package app.content;

/**
 * The supertype that app.repository.RepositoryListView extends; no caller calls a member on it.
 */
public interface CalendarTypeMapper {
}
