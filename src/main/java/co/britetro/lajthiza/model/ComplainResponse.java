package co.britetro.lajthiza.model;

/**
 * Reply of complain and request_equipments.
 */
public class ComplainResponse extends Model_Response_Message_Error {
}
