package common.delivery;

/**
 * A store that holds entities of the content layer (repositories, folders, files, transfers, and
 * the environment they are fetched in). The content DAOs and the environment info are such stores.
 */
public interface EntityRepository {
}
