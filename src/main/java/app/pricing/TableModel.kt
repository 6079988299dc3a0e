package app.pricing

// The table model the table component and the form rows name: the header and rows of a
// MBDTableComponentUIModel.
typealias TableModel = MBDTableComponentUIModel
