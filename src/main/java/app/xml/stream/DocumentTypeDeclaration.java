package app.xml.stream;

import java.util.List;

/**
 * <p>Represents a DocumentTypeDeclaration.</p>
 *
 *
 */
public interface DocumentTypeDeclaration extends XmlEvent
{

    /**
     * Return the entire Document Type Declaration as a string
     *
     * @return the entire Document Type Declaration
     */
    String getDocumentTypeDeclaration();

    /**
     * Gets the entities defined in the DTD
     *
     * @return a list of the entities
     */
    List getEntities();

    /**
     * Gets the notations defined in the DTD
     *
     * @return a list of the notations
     */
    List getNotations();

    /**
     * Return the underlying representation of the DTD
     *
     * @return the underlying representation of the DTD
     */
    Object getProcessedDTD();
}
