package co.britetro.lajthiza.model;

/**
 * Reply of add_new_address, edit_address and delete_address.
 */
public class Model_delete_Adress extends Model_Response_Message_Error {
}
