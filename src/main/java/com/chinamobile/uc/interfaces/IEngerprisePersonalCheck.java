/*
 * Callback for picking employees or tree nodes, both passed as EmployeeMO, plus adding a node's
 * employee with a button-state flag.
 */
package com.chinamobile.uc.interfaces;

import com.chinamobile.uc.vo.EmployeeMO;

/**
 * 
 * @ClassName: IEngerprisePersonalCheck 
 *
 */
public interface IEngerprisePersonalCheck {

    void selectEmployee(EmployeeMO employeeMO);
    
    void selectNode(EmployeeMO nodeEmployeeMO);
    
    void addNodeEmployee(EmployeeMO employeeMO, boolean addEmployeeButtomIsPressUp);
}
